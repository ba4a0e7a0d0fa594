/*
 * Maps each named string to a fixed int identifier that callers pass wherever a string resource id
 * is expected. There are two kinds of fields. Fields given a literal where they are declared are
 * compile-time constants, which javac copies into every class that reads them. The blank finals
 * get their values from the static block at the end and are read at run time once the class is
 * initialized. Values increase in declaration order and no two fields share one. With no methods,
 * the only ordering rule is that the static block runs before any blank final is read, and the JVM
 * ensures this on first access.
 */
package app.resources.strings;

/**
 * String resource identifiers.
 */
public final class StringIds {
  /**
   * The abc_ ids run one apart from 2131886115 to 2131886141 in declaration order, so each equals
   * the first plus its position. For example, abc_capital_on is the eighth field, so it is
   * 2131886115 + 7 = 2131886122.
   */
  public static final int abc_action_bar_home_description = 2131886115;

  public static final int abc_action_bar_up_description = 2131886116;

  public static final int abc_action_menu_overflow_description = 2131886117;

  public static final int abc_action_mode_done = 2131886118;

  public static final int abc_activity_chooser_view_see_all = 2131886119;

  public static final int abc_activitychooserview_choose_application = 2131886120;

  public static final int abc_capital_off = 2131886121;

  public static final int abc_capital_on = 2131886122;

  /**
   * The abc_menu_*_shortcut_label ids form the run 2131886123 to 2131886131.
   * abc_prepend_shortcut_label follows directly at 2131886132.
   */
  public static final int abc_menu_alt_shortcut_label = 2131886123;

  public static final int abc_menu_ctrl_shortcut_label = 2131886124;

  public static final int abc_menu_delete_shortcut_label = 2131886125;

  public static final int abc_menu_enter_shortcut_label = 2131886126;

  public static final int abc_menu_function_shortcut_label = 2131886127;

  public static final int abc_menu_meta_shortcut_label = 2131886128;

  public static final int abc_menu_shift_shortcut_label = 2131886129;

  public static final int abc_menu_space_shortcut_label = 2131886130;

  public static final int abc_menu_sym_shortcut_label = 2131886131;

  public static final int abc_prepend_shortcut_label = 2131886132;

  public static final int abc_search_hint = 2131886133;

  public static final int abc_searchview_description_clear = 2131886134;

  public static final int abc_searchview_description_query = 2131886135;

  public static final int abc_searchview_description_search = 2131886136;

  public static final int abc_searchview_description_submit = 2131886137;

  public static final int abc_searchview_description_voice = 2131886138;

  public static final int abc_shareactionprovider_share_with = 2131886139;

  public static final int abc_shareactionprovider_share_with_application = 2131886140;

  public static final int abc_toolbar_collapse_description = 2131886141;

  /**
   * The numbering jumps from 2131886141 to 2131886193. No field here holds a value in that gap, so
   * a reverse lookup of such an int finds no name in this class.
   */
  public static final int appbar_scrolling_view_behavior = 2131886193;

  /**
   * The step from 2131886193 to 2131886195, and again to 2131886197, leaves 2131886194 and
   * 2131886196 unused by any field here.
   */
  public static final int bottom_sheet_behavior = 2131886195;

  public static final int character_counter_content_description = 2131886197;

  public static final int character_counter_pattern = 2131886198;

  public static final int fab_transformation_scrim_behavior = 2131886249;

  public static final int fab_transformation_sheet_behavior = 2131886250;

  /**
   * 2131886267 comes directly before the first hs__ id, 2131886268, which the static block assigns
   * to the next field.
   */
  public static final int hide_bottom_view_on_scroll_behavior = 2131886267;

  /**
   * This field has no initializer, so it is not a constant expression. That means it cannot be a
   * switch case label or an annotation value, and reading it from another class loads StringIds
   * first. The same holds for every hs__ field declared without a literal.
   */
  public static final int hs__agent_message_voice_over;

  public static final int hs__agent_message_with_name_voice_over;

  /**
   * The hs__ ids form one unbroken run from 2131886268 to 2131886411, split between declared
   * literals and the static block. Adding an id in the middle therefore means renumbering fields
   * in both places.
   */
  public static final int hs__app_review_button = 2131886270;

  public static final int hs__attach_file = 2131886271;

  public static final int hs__attach_screenshot_btn = 2131886272;

  public static final int hs__attachment_button_voice_over = 2131886273;

  /**
   * These four blank finals take 2131886274 to 2131886277, filling the space between
   * hs__attachment_button_voice_over (2131886273) and hs__authentication_failed (2131886278).
   */
  public static final int hs__attachment_downloaded__voice_over;

  public static final int hs__attachment_downloading_voice_over;

  public static final int hs__attachment_name_voice_over;

  public static final int hs__attachment_not_downloaded_voice_over;

  public static final int hs__authentication_failed = 2131886278;

  public static final int hs__change_btn = 2131886279;

  public static final int hs__chat_hint;

  public static final int hs__confirmation_footer_msg;

  public static final int hs__confirmation_msg = 2131886282;

  /**
   * Every field from hs__contact_us_btn through hs__cr_msg is a blank final. Together they hold
   * 2131886283 to 2131886298, all set in the static block.
   */
  public static final int hs__contact_us_btn;

  public static final int hs__conversation_detail_error;

  public static final int hs__conversation_end_msg;

  public static final int hs__conversation_header;

  public static final int hs__conversation_issue_id_header;

  public static final int hs__conversation_publish_id_voice_over;

  public static final int hs__conversation_redacted_status;

  public static final int hs__conversation_redacted_status_multiple;

  public static final int hs__conversation_rejected_status;

  public static final int hs__conversation_started_message;

  public static final int hs__conversations_divider_voice_over;

  public static final int hs__copied_to_clipboard;

  public static final int hs__copy;

  public static final int hs__could_not_open_attachment_msg;

  public static final int hs__could_not_reach_support_msg;

  public static final int hs__cr_msg;

  /**
   * Among the csat ids, only this one (2131886299), hs__csat_message (2131886304),
   * hs__csat_option_message and hs__csat_ratingbar are constants. A switch over csat ids can use
   * only these four as case labels.
   */
  public static final int hs__csat_additonal_feedback_message = 2131886299;

  public static final int hs__csat_dislike_message;

  public static final int hs__csat_disliked_rating_message;

  public static final int hs__csat_like_message;

  public static final int hs__csat_liked_rating_message;

  public static final int hs__csat_message = 2131886304;

  public static final int hs__csat_ok_rating_message;

  public static final int hs__csat_option_message = 2131886306;

  public static final int hs__csat_ratingbar = 2131886307;

  public static final int hs__csat_submit_toast;

  public static final int hs__data_not_found_msg;

  public static final int hs__date_input_validation_error;

  public static final int hs__default_notification_channel_desc;

  public static final int hs__default_notification_channel_name;

  public static final int hs__description_invalid_length_error;

  public static final int hs__documents;

  /**
   * hs__done_btn and hs__email_hint are consecutive constants, 2131886315 and 2131886316, between
   * static-block values 2131886314 and 2131886317.
   */
  public static final int hs__done_btn = 2131886315;

  public static final int hs__email_hint = 2131886316;

  public static final int hs__email_input_validation_error;

  public static final int hs__email_required_hint;

  public static final int hs__faq_fetching_fail_message = 2131886319;

  public static final int hs__faqs_search_footer = 2131886320;

  public static final int hs__feedback_button;

  public static final int hs__fetching_faqs_message = 2131886322;

  /**
   * The blank finals from hs__file_not_found_msg to hs__mark_yes_no_question take 2131886323
   * through 2131886343 without a break.
   */
  public static final int hs__file_not_found_msg;

  public static final int hs__file_type;

  public static final int hs__file_type_unsupported;

  public static final int hs__help_header;

  public static final int hs__image_downloaded_voice_over;

  public static final int hs__image_downloading_voice_over;

  public static final int hs__image_not_downloaded_voice_over;

  public static final int hs__invalid_description_error;

  public static final int hs__invalid_email_error;

  public static final int hs__invalid_faq_publish_id_error;

  public static final int hs__invalid_section_publish_id_error;

  public static final int hs__issue_archival_message;

  public static final int hs__jump_button_voice_over;

  public static final int hs__jump_button_with_new_message_voice_over;

  public static final int hs__landscape_date_input_validation_error;

  public static final int hs__landscape_email_input_validation_error;

  public static final int hs__landscape_input_validation_dialog_title;

  public static final int hs__landscape_number_input_validation_error;

  public static final int hs__mark_no;

  public static final int hs__mark_yes;

  public static final int hs__mark_yes_no_question;

  /**
   * These two constants, 2131886344 and 2131886345, close the gap the static block leaves after
   * 2131886343.
   */
  public static final int hs__messages_loading_error_text = 2131886344;

  public static final int hs__messages_loading_text = 2131886345;

  public static final int hs__network_error_msg;

  public static final int hs__network_reconnecting_error;

  public static final int hs__network_unavailable_msg;

  public static final int hs__new_conversation_btn = 2131886349;

  public static final int hs__new_conversation_footer_generic_reason;

  public static final int hs__new_conversation_header;

  public static final int hs__new_conversation_hint = 2131886352;

  public static final int hs__no_internet_error;

  /**
   * This id (2131886354) is distinct from hs__no_internet_error (2131886353), even though the
   * names differ only by a suffix. The two are separate entries.
   */
  public static final int hs__no_internet_error_mgs = 2131886354;

  public static final int hs__no_search_results_message;

  public static final int hs__number_input_validation_error;

  public static final int hs__permission_denied_message;

  public static final int hs__permission_denied_snackbar_action;

  public static final int hs__permission_not_granted;

  public static final int hs__permission_rationale_snackbar_action_label;

  public static final int hs__photo;

  /**
   * hs__picker_clear_query_voice_over and hs__picker_no_results are the only picker ids below
   * 2131886368 that carry literals. The other picker voice-over ids are blank finals.
   */
  public static final int hs__picker_clear_query_voice_over = 2131886362;

  public static final int hs__picker_no_results = 2131886363;

  public static final int hs__picker_option_list_item_voice_over;

  public static final int hs__picker_options_expand_header_voice_over;

  public static final int hs__picker_options_list_collapse_btn_voice_over;

  public static final int hs__picker_search_edit_back_btn_voice_over;

  public static final int hs__picker_search_hint = 2131886368;

  public static final int hs__picker_search_icon_voice_over = 2131886369;

  public static final int hs__preview_header;

  public static final int hs__question_header;

  public static final int hs__question_helpful_message;

  public static final int hs__question_unhelpful_message;

  public static final int hs__rate_button;

  /**
   * hs__remove_screenshot_btn (2131886375) sits between the static-block values for
   * hs__rate_button and hs__retry_button_voice_over.
   */
  public static final int hs__remove_screenshot_btn = 2131886375;

  public static final int hs__retry_button_voice_over;

  public static final int hs__retry_faq_fetching_button = 2131886377;

  public static final int hs__review_close_button;

  public static final int hs__review_message;

  public static final int hs__review_request_message;

  public static final int hs__review_title;

  public static final int hs__screenshot_add;

  public static final int hs__screenshot_cloud_attach_error;

  public static final int hs__screenshot_limit_error;

  public static final int hs__screenshot_remove;

  public static final int hs__screenshot_upload_error_msg;

  public static final int hs__search_footer;

  public static final int hs__search_hint = 2131886388;

  public static final int hs__search_result_message = 2131886389;

  public static final int hs__search_result_title;

  public static final int hs__search_title = 2131886391;

  public static final int hs__select_a_question_message = 2131886392;

  public static final int hs__send_anyway;

  public static final int hs__send_msg_btn;

  public static final int hs__sending_fail_msg;

  public static final int hs__sending_msg;

  public static final int hs__si_root_intent_list_item_voice_over;

  public static final int hs__ssl_handshake_error;

  public static final int hs__ssl_peer_unverified_error;

  public static final int hs__starting_download;

  /**
   * 2131886401 to 2131886403 are three consecutive constants, the longest run of declared literals
   * in the hs__ group.
   */
  public static final int hs__submit_conversation_btn = 2131886401;

  public static final int hs__tap_to_retry = 2131886402;

  public static final int hs__try_again_msg = 2131886403;

  public static final int hs__user_attachment_rejected_voice_over;

  public static final int hs__user_failed_message_voice_over;

  public static final int hs__user_sending_message_voice_over;

  public static final int hs__user_sent_message_voice_over;

  public static final int hs__user_setup_retry_description = 2131886408;

  public static final int hs__username_blank_error;

  public static final int hs__username_hint = 2131886410;

  /**
   * hs__video is the last hs__ field, and the static block gives it 2131886411. The next id,
   * 2131886447, leaves a gap of 35 unused values.
   */
  public static final int hs__video;

  public static final int mtrl_chip_close_icon_content_description = 2131886447;

  public static final int password_toggle_content_description = 2131886465;

  /**
   * The path_* ids run one apart from 2131886466 to 2131886469, directly after
   * password_toggle_content_description at 2131886465.
   */
  public static final int path_password_eye = 2131886466;

  public static final int path_password_eye_mask_strike_through = 2131886467;

  public static final int path_password_eye_mask_visible = 2131886468;

  public static final int path_password_strike_through = 2131886469;

  public static final int search_menu_title = 2131886492;

  /**
   * At 2131886497, this is the largest value in the class.
   */
  public static final int status_bar_notification_info_overflow = 2131886497;

  static {
    // Runs once during class initialization. The language requires each blank final above to be
    // assigned exactly once here. Removing a line leaves a field not definitely assigned, and
    // giving a field an initializer while keeping its line assigns it twice; either way
    // compilation fails.
    hs__agent_message_voice_over = 2131886268;
    hs__agent_message_with_name_voice_over = 2131886269;
    hs__attachment_downloaded__voice_over = 2131886274;
    hs__attachment_downloading_voice_over = 2131886275;
    hs__attachment_name_voice_over = 2131886276;
    hs__attachment_not_downloaded_voice_over = 2131886277;
    // hs__chat_hint and hs__confirmation_footer_msg skip 2131886278 and 2131886279, which belong
    // to declared constants.
    hs__chat_hint = 2131886280;
    hs__confirmation_footer_msg = 2131886281;
    hs__contact_us_btn = 2131886283;
    hs__conversation_detail_error = 2131886284;
    hs__conversation_end_msg = 2131886285;
    hs__conversation_header = 2131886286;
    hs__conversation_issue_id_header = 2131886287;
    hs__conversation_publish_id_voice_over = 2131886288;
    hs__conversation_redacted_status = 2131886289;
    hs__conversation_redacted_status_multiple = 2131886290;
    hs__conversation_rejected_status = 2131886291;
    hs__conversation_started_message = 2131886292;
    hs__conversations_divider_voice_over = 2131886293;
    hs__copied_to_clipboard = 2131886294;
    hs__copy = 2131886295;
    hs__could_not_open_attachment_msg = 2131886296;
    hs__could_not_reach_support_msg = 2131886297;
    hs__cr_msg = 2131886298;
    // Skips 2131886299, which hs__csat_additonal_feedback_message already holds as a declared
    // constant.
    hs__csat_dislike_message = 2131886300;
    hs__csat_disliked_rating_message = 2131886301;
    hs__csat_like_message = 2131886302;
    hs__csat_liked_rating_message = 2131886303;
    // 2131886304, which this line passes over, is held by hs__csat_message, and 2131886306 and
    // 2131886307 after it are held by declared constants.
    hs__csat_ok_rating_message = 2131886305;
    hs__csat_submit_toast = 2131886308;
    hs__data_not_found_msg = 2131886309;
    hs__date_input_validation_error = 2131886310;
    hs__default_notification_channel_desc = 2131886311;
    hs__default_notification_channel_name = 2131886312;
    hs__description_invalid_length_error = 2131886313;
    hs__documents = 2131886314;
    hs__email_input_validation_error = 2131886317;
    hs__email_required_hint = 2131886318;
    hs__feedback_button = 2131886321;
    hs__file_not_found_msg = 2131886323;
    hs__file_type = 2131886324;
    hs__file_type_unsupported = 2131886325;
    hs__help_header = 2131886326;
    hs__image_downloaded_voice_over = 2131886327;
    hs__image_downloading_voice_over = 2131886328;
    hs__image_not_downloaded_voice_over = 2131886329;
    hs__invalid_description_error = 2131886330;
    hs__invalid_email_error = 2131886331;
    hs__invalid_faq_publish_id_error = 2131886332;
    hs__invalid_section_publish_id_error = 2131886333;
    hs__issue_archival_message = 2131886334;
    hs__jump_button_voice_over = 2131886335;
    hs__jump_button_with_new_message_voice_over = 2131886336;
    hs__landscape_date_input_validation_error = 2131886337;
    hs__landscape_email_input_validation_error = 2131886338;
    hs__landscape_input_validation_dialog_title = 2131886339;
    hs__landscape_number_input_validation_error = 2131886340;
    hs__mark_no = 2131886341;
    hs__mark_yes = 2131886342;
    hs__mark_yes_no_question = 2131886343;
    // The values pass over 2131886344 and 2131886345, which belong to the two hs__messages_loading
    // constants.
    hs__network_error_msg = 2131886346;
    hs__network_reconnecting_error = 2131886347;
    hs__network_unavailable_msg = 2131886348;
    hs__new_conversation_footer_generic_reason = 2131886350;
    hs__new_conversation_header = 2131886351;
    hs__no_internet_error = 2131886353;
    hs__no_search_results_message = 2131886355;
    hs__number_input_validation_error = 2131886356;
    hs__permission_denied_message = 2131886357;
    hs__permission_denied_snackbar_action = 2131886358;
    hs__permission_not_granted = 2131886359;
    hs__permission_rationale_snackbar_action_label = 2131886360;
    hs__photo = 2131886361;
    // Starts after 2131886362 and 2131886363, held by the picker constants declared with literals.
    hs__picker_option_list_item_voice_over = 2131886364;
    hs__picker_options_expand_header_voice_over = 2131886365;
    hs__picker_options_list_collapse_btn_voice_over = 2131886366;
    hs__picker_search_edit_back_btn_voice_over = 2131886367;
    hs__preview_header = 2131886370;
    hs__question_header = 2131886371;
    hs__question_helpful_message = 2131886372;
    hs__question_unhelpful_message = 2131886373;
    hs__rate_button = 2131886374;
    hs__retry_button_voice_over = 2131886376;
    hs__review_close_button = 2131886378;
    hs__review_message = 2131886379;
    hs__review_request_message = 2131886380;
    hs__review_title = 2131886381;
    hs__screenshot_add = 2131886382;
    hs__screenshot_cloud_attach_error = 2131886383;
    hs__screenshot_limit_error = 2131886384;
    hs__screenshot_remove = 2131886385;
    hs__screenshot_upload_error_msg = 2131886386;
    hs__search_footer = 2131886387;
    // Only 2131886390 falls here. 2131886388, 2131886389, 2131886391 and 2131886392 belong to
    // declared constants around it.
    hs__search_result_title = 2131886390;
    hs__send_anyway = 2131886393;
    hs__send_msg_btn = 2131886394;
    hs__sending_fail_msg = 2131886395;
    hs__sending_msg = 2131886396;
    hs__si_root_intent_list_item_voice_over = 2131886397;
    hs__ssl_handshake_error = 2131886398;
    hs__ssl_peer_unverified_error = 2131886399;
    hs__starting_download = 2131886400;
    // Resumes at 2131886404, after the three consecutive constants 2131886401 to 2131886403.
    hs__user_attachment_rejected_voice_over = 2131886404;
    hs__user_failed_message_voice_over = 2131886405;
    hs__user_sending_message_voice_over = 2131886406;
    hs__user_sent_message_voice_over = 2131886407;
    hs__username_blank_error = 2131886409;
    // The final assignment closes the hs__ run at 2131886411, so every value from 2131886268 up is
    // now held by exactly one field.
    hs__video = 2131886411;
  }
}

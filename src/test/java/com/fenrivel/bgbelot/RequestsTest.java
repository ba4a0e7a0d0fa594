/*
 * Checks the app's HTTP requests against a local ApiServer that records every request it gets.
 * Each test builds a request class, executes it and polls AppDriver.run until the callback fires.
 * It then compares the recorded method, path, headers and body, and the status, body and exception
 * handed to the callback. CurrentUser's login, set before each test and cleared after, supplies
 * the user id and token that the push-token request sends.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fenrivel.base.models.CurrentUser;
import com.fenrivel.base.requests.BaseRequest;
import com.fenrivel.base.requests.IRequest;
import com.fenrivel.base.requests.login.MobileLoginRequestCW;
import com.fenrivel.base.requests.store.CancelPurchaseRequest;
import com.fenrivel.base.requests.store.GetStoreProductsRequest;
import com.fenrivel.base.requests.store.InitiatePurchaseRequest;
import com.fenrivel.base.requests.store.ValidatePurchaseRequest;
import com.fenrivel.utils.notifications.FirebaseInstanceID;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    private ApiServer api;

    /** What a request hands back to its caller on the main thread. */
    static class Answer implements IRequest {
        /**
         * Stays null when the server cannot be reached, as the unreachable case below shows.
         */
        Integer status;
        String body;
        Exception error;
        /**
         * Set separately because a callback may pass only nulls, so the fields alone cannot show
         * that it ran.
         */
        boolean called;

        @Override
        public void callback(Integer statusCode, String response, Exception networkError) {
            status = statusCode;
            body = response;
            error = networkError;
            called = true;
        }

        Answer await() throws InterruptedException {
            // Gives up after 200 rounds of AppDriver.run(20), and the assertion then fails the
            // test instead of letting it return an unfilled answer.
            for (int i = 0; i < 200 && !called; i++) {
                AppDriver.run(20);
            }
            assertTrue(called);
            return this;
        }
    }

    @Before
    public void startApi() throws Exception {
        api = new ApiServer();
        ApiServer.trustCertificate();
        // "u1" and "token-1" reappear as the userId in the push-token body and as its
        // Authorization header.
        CurrentUser.shared.login("u1", "token-1");
    }

    @After
    public void stopApi() {
        api.stop();
        // Logged out after each test, so no test starts with another test's login.
        CurrentUser.shared.logout();
    }

    private ApiServer.Request only() {
        // Fails if the request under test sent nothing or more than one request.
        assertEquals(1, api.requests.size());
        return api.requests.get(0);
    }

    @Test
    public void tokenRefreshSendsTheTokenForTheLoggedInUserOnly() throws Exception {
        Intent event = new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT);
        // The service is started with the instance-id event intent, as a token refresh would start
        // it.
        Robolectric.buildService(FirebaseInstanceID.class, event).create().startCommand(0, 1);
        for (int i = 0; i < 200 && api.requests.isEmpty(); i++) {
            AppDriver.run(20);
        }
        ApiServer.Request request = only();
        assertEquals("POST", request.method);
        assertEquals("/pushToken/update", request.path);
        assertEquals("token-1", request.header("Authorization"));
        // The expected token comes from the same instance-id object; it is made once and then
        // kept, so both sides see the same value.
        assertEquals("userId=u1&pushToken=" + FirebaseInstanceId.getInstance().getToken(), request.body);

        CurrentUser.shared.logout();
        // After logout the same event must send nothing: after 500 more, the count is still 1.
        Robolectric.buildService(FirebaseInstanceID.class, event).create().startCommand(0, 2);
        AppDriver.run(500);
        assertEquals(1, api.requests.size());
    }

    @Test
    public void postWritesFormParametersAndHandsBackStatusAndBody() throws Exception {
        Answer answer = new Answer();
        // The values carry a space and an ampersand to test the form encoding.
        new ValidatePurchaseRequest(answer, new Uri.Builder().appendQueryParameter("sku", "chips 100")
                .appendQueryParameter("token", "a&b"), AppDriver.app()).execute();
        answer.await();
        assertEquals(Integer.valueOf(200), answer.status);
        assertEquals("{\"path\":\"/payments/google\",\"ok\":true}\n", answer.body);
        assertNull(answer.error);
        // The space becomes %20 and the ampersand %26, so "a&b" stays one value instead of
        // splitting into a new parameter.
        assertEquals("sku=chips%20100&token=a%26b", only().body);
    }

    @Test
    public void eachStoreRequestUsesItsPathAndMethodAndGetWritesNoBody() throws Exception {
        Uri.Builder params = new Uri.Builder().appendQueryParameter("id", "7");
        // Each entry is "METHOD path body"; the GET sends no body, so its entry ends in a space.
        List<String> expected = Arrays.asList("GET /store/google ", "POST /payments/google/initiate id=7",
                "POST /payments/google/cancel id=7");
        for (int i = 0; i < expected.size(); i++) {
            Answer answer = new Answer();
            BaseRequest request = i == 0 ? new GetStoreProductsRequest(answer, AppDriver.app())
                    : i == 1 ? new InitiatePurchaseRequest(answer, params, AppDriver.app())
                    : new CancelPurchaseRequest(answer, params, AppDriver.app());
            request.execute();
            assertEquals(Integer.valueOf(200), answer.await().status);
            // The server keeps every request, so the i-th request recorded belongs to the i-th
            // request sent.
            ApiServer.Request received = api.requests.get(i);
            assertEquals(expected.get(i), received.method + " " + received.path + " " + received.body);
        }
    }

    @Test
    public void errorStatusHandsOverTheErrorBodyAndAnUnreachableServerTheException() throws Exception {
        Answer missing = new Answer();
        // A plain BaseRequest with no parameters, pointed at a path the server does not know.
        new BaseRequest("GET", "/missing", null, missing, AppDriver.app()).execute();
        missing.await();
        assertEquals(Integer.valueOf(404), missing.status);
        assertEquals("{\"error\":\"not found\"}\n", missing.body);
        // A 404 still hands the error body back, and the exception stays null because the server
        // did answer.
        assertNull(missing.error);

        // With the server stopped, the callback gets no status and no body, only the exception.
        api.stop();
        Answer unreachable = new Answer();
        new GetStoreProductsRequest(unreachable, AppDriver.app()).execute();
        unreachable.await();
        assertNull(unreachable.status);
        assertNull(unreachable.body);
        assertNotNull(unreachable.error);
    }

    @Test
    public void mobileLoginSendsSignatureHeadersAndJsonToTheRegistrationPath() throws Exception {
        AppDriver.resetEndpoints();
        // Arrays, so the lambda can write its results; called[0] tells a finished call from one
        // that passed only nulls.
        final Object[] result = new Object[3];
        final boolean[] called = {false};
        new MobileLoginRequestCW((status, body, error) -> {
            result[0] = status;
            result[1] = body;
            result[2] = error;
            called[0] = true;
        }, "sig-1", "sec-1", "{\"deviceId\":\"d1\"}", AppDriver.app()).execute();
        for (int i = 0; i < 200 && !called[0]; i++) {
            AppDriver.run(20);
        }
        assertEquals(200, result[0]);
        assertEquals("{\"path\":\"/mobile/register\",\"ok\":true}\n", result[1]);
        assertNull(result[2]);
        ApiServer.Request request = only();
        assertEquals("POST /mobile/register", request.method + " " + request.path);
        // The signature and secret passed to the constructor go out as the Cas-sig and Csec
        // headers, and the JSON string goes out unchanged as the body.
        assertEquals("sig-1", request.header("Cas-sig"));
        assertEquals("sec-1", request.header("Csec"));
        assertEquals("application/json", request.header("Content-type"));
        assertEquals("{\"deviceId\":\"d1\"}", request.body);
    }
}

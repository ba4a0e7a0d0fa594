/*
 * Plain data holder for level and experience, both nullable Integers.
 */
package com.fenrivel.base.models;

public class User {

    public Integer level;
    public Integer experience;
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelrono.quizindia;

public class SettingRVModel {
}

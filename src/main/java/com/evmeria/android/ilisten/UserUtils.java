/*
 * Static helpers for account screens: shared string keys, closing open activities by class, and
 * format checks for phone numbers and email addresses.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.util.Log;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;

import java.util.ArrayList;

public final class UserUtils {

    public static String userNameKey      = "user_name";
    public static String verifyCodeKey    = "verify_code";
    public static String passwordRetrieveKey = "password_retrieve_key";
    public static String retrieveMobileValue = "retrieve_mobile_value";
    public static String retrieveEmailValue = "retrieve_email_value";
    public static String registerKey = "register_key";
    public static String registerValue = "register_value";

    /**
     * 关闭属于给定类的所有已打开Activity
     */
    public static void finishActivities(ArrayList<Class> activities) {
        // Loops over a shallow clone, so changes to the app's activity list while activities
        // finish don't affect this iteration.
        ArrayList sublist = (ArrayList) MyAppliction.getInstance().activities.clone();

        Log.d("finishActivitys", "-------------finishActivitys-----------" + sublist.size());
        for (int i = 0; i < sublist.size(); i++) {
            // Matching uses the exact class's canonical name, so a subclass of a listed activity
            // is not finished.
            if (UserUtils.isInClassList(((Activity) sublist.get(i)).getClass(), activities)) {
                ((Activity) sublist.get(i)).finish();
            }
        }
    }

    private static boolean isInClassList(Class class1, ArrayList<Class> activities) {
        boolean res = false;
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getCanonicalName().equals(class1.getCanonicalName())) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * 校验是否手机号
     * 
     * @param string
     * @return true/false
     */
    public static boolean isMobileNumber(String string) {
        boolean res = false;
        // Needs exactly 11 characters, each a digit: "12345678901" passes, while a 10-digit string
        // or one containing a letter fails.
        if (!StringUtils.isEmpty(string) && (string.length() == 11)) {
            for (int i = 0; i < string.length(); i++) {
                if (!Character.isDigit(string.charAt(i))) {
                    return res;
                }
            }
            res = true;
        }
        return res;
    }

    public static boolean isEmailAddress(String email) {

        return email.matches("[a-z0-9A-Z._]+[@][a-z0-9A-Z]+[.][A-Za-z._]+");
    }
}

/*
 * Input checks and display formatting for account screens. The check methods return 0 when the
 * input is valid and a small positive code naming the failure. maskPhone hides the middle digits
 * of a phone number. The format methods turn millisecond timestamp strings into either a
 * perpetual-license text or a yyyy-MM-dd date in the default time zone.
 */
package com.velvera.collabpdf.util;

import android.content.Context;
import android.util.Patterns;

import app.ids.Strings;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.data.account.AuthTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public abstract class ValidationUtils {
    /**
     * Eleven digits in total: a leading 1, then a digit from 3 to 9, then nine more digits.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static int checkEmail(String email) {
        // Null or empty gives 1; a string that fails Android's email pattern gives 2.
        if (email == null || email.isEmpty()) {
            return 1;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return 2;
        }
        return 0;
    }


    /**
     * 密码强度检查
     *
     * @return 0-合法，1-密码为空或长度不在8~16之间, 2-需要规则化的密码, 3-含可见ASCII以外的字符
     */
    public static int checkPasswordStrength(String password) {
        if (password == null || password.length() < 8 || password.length() > 16) {
            return 1;
        }

        // Byte counters are enough because at most 16 characters are counted. Slot 0 counts
        // anything outside printable ASCII 33 to 126, such as spaces, control characters and
        // non-ASCII characters. Slots 1 to 4 count digits, upper case, lower case and other
        // symbols.
        final byte[] chars = new byte[5];
        for (int i = 0; i < password.length(); ++i) {
            final char c = password.charAt(i);
            if (c <= 126 && c >= 33) {
                if (c >= '0' && c <= '9') {
                    ++chars[1];
                } else if (c >= 'A' && c <= 'Z') {
                    ++chars[2];
                } else if (c >= 'a' && c <= 'z') {
                    ++chars[3];
                } else {
                    ++chars[4];
                }
            } else {
                ++chars[0];
            }
        }

        if (chars[0] != 0) {
            return 3;
        }

        boolean hasNum = chars[1] > 0;
        boolean hasLetter = chars[2] > 0 || chars[3] > 0;
        boolean hasSpecial = chars[4] > 0;
        // The password is valid when at least two of letters, digits and symbols appear. For
        // example, "abcdefgh" gives 2, while "abcd1234" and "1234567!" give 0.
        if ((hasLetter && (hasNum || hasSpecial)) || (hasNum && hasSpecial)) {
            return 0;
        }

        return 2;
    }

    public static int checkPhone(String phone) {
        // Only emptiness and length are checked, so any 11-character string passes; phone must be
        // non-null.
        if (phone.isEmpty()) return 1;
        if (phone.length() != 11) return 2;
        return 0;
    }

    /**
     * 隐藏手机号中间四位
     * 如果不匹配手机号格式则原样返回
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            return phone;
        }
        if (PHONE_PATTERN.matcher(phone).matches()) {
            // Keeps characters 0 to 2 and 7 to 10, so eleven digits become three digits, four
            // asterisks and the last four digits.
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return phone;
    }

    public static String formatValidity(Context context, AuthTime authTime) {
        try {
            // This parse only validates endTime; a null or non-numeric value returns the
            // membership prompt. stime is parsed without a guard, so it must be numeric.
            Long.parseLong(authTime.endTime);
        } catch (NumberFormatException e) {
            return context.getString(Strings.Become_member_enjoy_benefits_of_membership);
        }
        long startMillis = Long.parseLong(authTime.stime);
        long endMillis = Long.parseLong(authTime.endTime);
        long duration = endMillis - startMillis;

        // 100年 (100 * 365.25 * 24 * 60 * 60 * 1000) = 3155760000000L
        if (duration > 3155760000000L) {
            return context.getString(Strings.perpetual_license);
        } else {
            Date date = new Date(Long.parseLong(authTime.endTime));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            return context.getString(Strings.validity_period) + sdf.format(date);
        }
    }

    /**
     * 格式化会员到期时间
     * 
     * @param endTimeStr 到期时间戳字符串
     * @return 格式化后的到期时间字符串，如果是永久则返回永久授权文案，如果解析失败则返回空字符串
     */
    public static String formatExpiry(String endTimeStr) {
        try {
            // 7258148613000毫秒时间戳对应2200-01-01
            if (Long.parseLong(endTimeStr) > 7258148613000L ) {
                return CollabPDFApplication.appContext.getString(Strings.perpetual_license);
            }
        } catch (NumberFormatException ignored) {
        }
        // Reached for values at or below the threshold and for unparsable or null input. Bad input
        // fails this second parse too and returns an empty string.
        try {
            Date date = new Date(Long.parseLong(endTimeStr));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);

        } catch (Exception e) {
            return "";
        }
    }
}

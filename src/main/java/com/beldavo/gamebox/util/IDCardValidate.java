/*
 * Validates a 15- or 18-digit mainland ID number in a fixed order: length, characters, birth date,
 * area code, then, for 18 digits, the check character. The first failed step returns its message,
 * and only a number that passes every step gets the empty string. A birth date that does not exist
 * stops validation with a ParseException rather than a message, so callers must catch it.
 */
package com.beldavo.gamebox.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Checks a mainland ID-card number (15 or 18 characters). */
public class IDCardValidate {
    /**
     * Each two-digit area code appears between commas, so a lookup matches only a whole entry.
     */
    private static final String AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
    /**
     * Weights for the first 17 digits, used in the checksum below.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CODES = "10X98765432";

    /** "" when valid, else the message to show. An impossible birth date throws ParseException. */
    public static String IDCardValidate(String id) throws ParseException {
        int len = id.length();
        if (len != 15 && len != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // Only an uppercase X is accepted as the last character of an 18-digit number.
        if (!id.matches(len == 15 ? "\\d{15}" : "\\d{17}[\\dX]")) {
            return "身份证15位号码都应为数字，18位号码除最后一位可为X外都应为数字";
        }
        // A 15-digit number holds yyMMdd at positions 6 to 11, so "19" is put in front of it; an
        // 18-digit number holds yyyyMMdd at positions 6 to 13.
        String birth = len == 15 ? "19" + id.substring(6, 12) : id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Because the parser is not lenient, a day such as 30 Feb throws instead of rolling over
        // into March.
        format.setLenient(false);
        if (format.parse(birth).after(new Date())) {
            return "身份证生日不在有效范围";
        }
        if (!AREAS.contains("," + id.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        if (len == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // Example: for 110105199003074536 the weighted sum is 226, and 226 % 11 = 6.
            // CODES.charAt(6) is '6', which matches the last digit.
            if (CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}

/*
 * Checks IDCardValidate.IDCardValidate, which returns an empty message for a valid 15- or 18-digit
 * number, a fixed message for each broken rule, and throws ParseException for a date that cannot
 * exist.
 */
package com.beldavo.gamebox.util;

import org.junit.Test;

import java.text.ParseException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

public class IDCardValidateTest {

    private static void assertMessage(String message, String... ids) throws ParseException {
        // The id is the assertion message, so a failure names the number that broke.
        for (String id : ids) assertEquals(id, message, IDCardValidate.IDCardValidate(id));
    }

    @Test
    public void goodNumbersPass() throws Exception {
        assertMessage("", "110105199003074536", "11010519900307400X",
                "110105900307453");
    }

    @Test
    public void eachBrokenRuleGivesItsMessage() throws Exception {
        assertMessage("身份证号码长度应该为15位或18位", "11010519900307453", "1101051990030745360");
        assertMessage("身份证15位号码都应为数字，18位号码除最后一位可为X外都应为数字",
                "11010519900307453A", "11010519900307453x", "11010590030745X");
        assertMessage("身份证生日不在有效范围", "110105209901014536");
        assertMessage("身份证地区编码错误", "990105199003074536", "100105900307453");
        assertMessage("身份证无效，不是合法的身份证号码", "110105199003074537", "110105199003074530");
    }

    @Test
    public void impossibleBirthDateThrows() {
        // Dates 1990-02-30 and, in the 15-digit form, 1990-13-01 throw instead of giving a
        // message.
        assertThrows(ParseException.class, () -> IDCardValidate.IDCardValidate("110105199002304536"));
        assertThrows(ParseException.class, () -> IDCardValidate.IDCardValidate("110105901301453"));
    }
}

/*
 * Static string helpers for display text: stripping line breaks and trailing words, truncating,
 * concatenating, formatting prices and numbers, and a loose equality test for filter values.
 * Several helpers branch on whether the default locale's language is Arabic. Price parsing first
 * rewrites Arabic-Indic digits and the Arabic decimal separator to ASCII through
 * convertToEnNumbers, so Double.parseDouble accepts them.
 */
package com.valnonix.followme.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtil {



    public static String removeSpacesAndLines(String string) {
        // Removes every newline and carriage return anywhere in the string, not only at the ends,
        // then trims outer whitespace; "a\nb " becomes "ab".
        return string.replace("\n", "").replace("\r", "").trim();
    }

    public static String formatPrice(double price, String coin) {
        // The pattern keeps at most two decimals and drops trailing zeros: 12.50 gives "12.5", and
        // 3.456 gives "3.46" under DecimalFormat's default half-even rounding. The separator
        // follows the default locale.
        String priceText = new DecimalFormat("##.##").format(price);
        return formatText(new String[]{priceText, " ", coin});
    }

    public static boolean isValidNumber(String num) {
        // Accepts ASCII digits with at most one fractional part. "12" and "12.50" pass, while
        // ".5", "12." and "-1" fail.
        return num.matches("\\d+(?:\\.\\d+)?");
    }

    public static String formatPrice(String price, String coin) {
        double priceD;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // Under Arabic, everything from the first space on, such as an attached currency name,
            // is dropped before parsing. Any remainder that is still not numeric makes parseDouble
            // throw NumberFormatException.
            if (price.contains(" ")) {
                price = price.substring(0, price.indexOf(" "));
            }
            priceD = Double.parseDouble(convertToEnNumbers(price));
        } else {
            priceD = Double.parseDouble(convertToEnNumbers(price));
        }
        price = new DecimalFormat("#.##").format(priceD);
        StringBuffer stringBuffer = new StringBuffer(price);
        stringBuffer.append(" ");
        stringBuffer.append(coin);
        return stringBuffer.toString();
    }

    public static String formatText(String... text) {
        int arrayLength = text.length;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrayLength; i++)
            stringBuffer.append(text[i]);
        return stringBuffer.toString();
    }

    public static String formatNumbers(String number, String format) {
        int num = 0;
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // Only the Arabic locale reformats; other locales return the input unchanged. The
            // input must be an integer string, or parseInt throws NumberFormatException.
            num = Integer.parseInt(number);
            number = new DecimalFormat(format).format(num);
        }
        return number;
    }

    public static String formatEnDates(String dateStr, String format) {
        // Under Arabic, the date is parsed and formatted again with the same pattern in the
        // default locale. On a parse failure the stack trace is printed and the original string is
        // returned.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            try {
                Date date = dateFormat.parse(dateStr);
                dateStr = dateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return dateStr;
    }

    public static String formatDate(Date text, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(text);
    }

    public static String removeFirstZero(String text) {
        // Cuts at the last space first, then drops a single leading zero; "0123 x" becomes "123".
        text = removeAfterSpace(text);
        if (text.startsWith("0"))
            text = text.substring(1);
        return text;
    }

    public static String removeAfterSpace(String text) {
        String newText = "";
        if (text.contains(" ")) {
            // Cuts at the last space, not the first; "a b c" becomes "a b".
            newText = text.substring(0, text.lastIndexOf(" "));
            text = newText;
        }
        return text;
    }

    public static String convertToEnNumbers(String number) {
        // replaceAll treats each pattern as a regex, which has no effect here because none of
        // these characters are regex metacharacters.
        return number.replaceAll("١", "1").replaceAll("٢", "2").replaceAll("٣", "3").replaceAll("٤", "4").replaceAll("٥", "5")
                .replaceAll("٦", "6").replaceAll("٧", "7").replaceAll("٨", "8").replaceAll("٩", "9").replaceAll("٠", "0")
                .replaceAll("٫", ".");
    }

    public static String limitText(String text, int limit) {
        String newText;
        // The result can be limit + 3 characters long: limitText("abcdef", 4) gives "abcd...".
        // Text at or under the limit comes back unchanged.
        if (text.length() > limit) {
            newText = text.substring(0, limit);
            text = formatText(new String[]{newText, "..."});
        }
        return text;
    }

    public static String removeLastSpaces(String text) {
        int space = text.lastIndexOf(" ");
        if (space != -1)
            text = text.substring(0, space);
        return text;
    }


    /**
     * An empty value matches any criterion, so an unset filter field passes everything. Otherwise
     * newlines are removed, both sides are trimmed, and the two are compared ignoring case.
     */
    public static final boolean isCriteriaEqual(String value, String criteriaValue) {
        boolean equals = true;
        if (!value.isEmpty()) {
            value = value.trim();
            value = value.replaceAll("\n", "");
            criteriaValue = criteriaValue.replaceAll("\n", "");
            equals = value.equalsIgnoreCase(criteriaValue.trim());
        }
        return equals;
    }
}

/*
 * Splits a raw pay answer into its status and result values by regex; each value is null when its
 * pattern finds no match.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the string the Alipay pay call returns, of the form
 * resultStatus={9000};memo={...};result={...}. 9000 means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // The lazy .*? stops at the first closing brace, so resultStatus={9000};memo={x} yields
        // 9000, not everything up to memo's brace.
        resultStatus = find(rawResult, "resultStatus=\\{(.*?)\\}");
        // result is the last field, so it runs to the last brace.
        result = find(rawResult, "result=\\{(.*)\\}");
    }

    private static String find(String rawResult, String regex) {
        // The pattern is compiled on every call, and find() takes the first match anywhere in the
        // string; a null rawResult throws from matcher().
        Matcher matcher = Pattern.compile(regex).matcher(rawResult);
        return matcher.find() ? matcher.group(1) : null;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

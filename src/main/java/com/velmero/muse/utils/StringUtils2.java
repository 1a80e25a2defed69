/*
 * Static string helpers: null-tolerant emptiness checks and defaults, URL and Base64 decoding,
 * query parsing and building, phone and URL checks, count formatting, joining, and a list of
 * recent date strings. Many helpers return "", an empty list or null on null input.
 * stripNonDigits, isJsonObject, fromHtml, buildUrl and formatCount take no such care. queryToMap
 * is what RequestSigner uses to pull signed parameters out of a request path.
 */
package com.velmero.muse.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Operations on {@link java.lang.String}.
 */
public final class StringUtils2 {
    // Empty checks
    //-----------------------------------------------------------------------

    /**
     * <p>Checks if a String is empty ("") or null.</p>
     *
     * <pre>
     * StringUtils2.isEmpty(null)      = true
     * StringUtils2.isEmpty("")        = true
     * StringUtils2.isEmpty(" ")       = false
     * StringUtils2.isEmpty("bob")     = false
     * StringUtils2.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return {@code true} if the String is empty or null
     */
    public static boolean isEmpty(final String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The empty String <code>""</code>.
     */
    private static final String EMPTY = "";

    /**
     * <p>Converts a {@code String} to a {@code String}
     * handling {@code null} by returning
     * an empty String ("").</p>
     * <p>
     * <pre>
     * StringUtils2.emptyIfNull(null)  = ""
     * StringUtils2.emptyIfNull("")    = ""
     * StringUtils2.emptyIfNull("bob") = "bob"
     * </pre>
     *
     * @param str the String to convert, may be null
     * @return the passed in String, or the empty String if it
     * was {@code null}
     */
    public static String emptyIfNull(String str) {
        return defaultIfNull(str, EMPTY);
    }

    public static String defaultIfNull(final String object, final String defaultString) {
        return object == null ? defaultString : object;
    }

    /**
     * Random Digits
     *
     * @param bits bit count
     * @return Random Digits
     */
    public static String randomDigits(int bits) {
        // At least one digit is required, and anything lower throws.
        if (bits < 1) {
            throw new IllegalArgumentException("bits cann't be less than 1, your bits is " + bits);
        }
        // The result is a digit string, not a number, and may start with 0, for example "0427".
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bits; i++)
            sb.append(r.nextInt(10));
        return sb.toString();
    }

    public static Boolean isEqual(String str1,String str2){
        // Null and "" are treated as equal.
        str1 = emptyIfNull(str1);
        str2 = emptyIfNull(str2);
        return str1.equals(str2);
    }

    public static String urlDecode(String encodeUrl){
        // Null or empty input gives "". URLDecoder also turns "+" into a space.
        if (TextUtils.isEmpty(encodeUrl)) return "";
        try {
            String decode = URLDecoder.decode(encodeUrl, "utf-8");
            return decode;
        } catch (UnsupportedEncodingException e) {}
        return "";
    }

    public static String base64Decode(String strBase64){
        if (isEmpty(strBase64)){
            return strBase64;
        }
        String decodeString = strBase64;
        try {
            // Input that is not valid Base64 is returned unchanged, because decodeString was
            // preset to it.
            byte[] data = Base64.decode(strBase64,Base64.DEFAULT);
            decodeString = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException|IllegalArgumentException e) {}
        return decodeString;
    }

    public static List<String> splitToList(String str,String splitString){
        List<String> list = new ArrayList<>();
        if (isEmpty(str)){
            return list;
        }
        // splitString is a regex, so "." or "|" must be escaped. String.split also drops trailing
        // empty pieces.
        String[] split = str.split(splitString);
        if (split==null || split.length <= 0){
            return list;
        }
        ListUtils.addAllNonNull(list, Arrays.asList(split));
        return list;
    }

    /**
     * 以m为基准，通过indexOf查找到子串n，并返回子串
     * @param m
     * @param n
     * @return 查找不到子串返回空串
     */
    public static String substringFrom(String m, String n) {

        if (m == null)
            return "";

        if (n == null)
            return "";

        // Returns from the first match to the end, so substringFrom("a/b/c", "/b") gives "/b/c".
        int i = m.indexOf(n);
        if (i == -1) {
            return "";
        } else {
            return m.substring(i);
        }
    }

    public static Map<String,String> queryToMap(String path){
        if (TextUtils.isEmpty(path)){
            return null;
        }
        // Null means the path has no query, which callers check before reading the map.
        int i = path.indexOf('?');
        if (i==-1){
            return null;
        }

        String subStr = path.substring(i + 1, path.length());

        String[] params = subStr.split("&");
        Map<String,String> map = new HashMap<>(params.length);

        for (String param : params) {
            // Only pieces with exactly one "=" are kept, so "a=1&b&c=&d=x=y" yields just {a=1}.
            // Values are not URL-decoded, and a repeated key keeps its last value.
            String[] params2 = param.split("=");
            if (params2.length==2){
                map.put(params2[0],params2[1]);
            }
        }
        return map;
    }

    public static String stripQuery(String url){
        if (url==null){
            return null;
        }
        int i = url.indexOf('?');
        if (i!=-1){
            url = url.substring(0,i);
        }
        return url;
    }

    public static String maskPhone(String phone) {
        if (phone!=null){
            if (phone.length()>=7){
                // Keeps the first three characters and everything from index 7, so "13812345678"
                // becomes "138****5678". Shorter strings pass through unmasked.
                phone = phone.substring(0,3) + "****" + phone.substring(7);
            }
        }
        return phone;
    }

    public static boolean isPhoneNumber(String phone) {
        if (phone!=null){
            // Requires exactly eleven digits, with no plus sign, spaces or dashes.
            if (phone.matches("\\d{11}")){
                return true;
            }
        }
        return false;
    }

    public static boolean isHttpUrl(String url) {
        // This is a prefix test, so "https" URLs also pass.
        return url!=null && url.startsWith("http");
    }

    public static boolean isImageUrl(String url) {
        if (url==null){
            return false;
        }
        // Only the text after the last dot is compared, so "a.jpg?x=1" is not treated as an image.
        int i = url.lastIndexOf('.');
        if (i==-1){
            return false;
        }
        String subUrl = url.substring(i);
        return (subUrl.equalsIgnoreCase(".png") ||
                subUrl.equalsIgnoreCase(".jpg") ||
                subUrl.equalsIgnoreCase(".jpeg"));
    }

    public static boolean isJsonObject(String content) {
        return content.startsWith("{") && content.endsWith("}");
    }

    public static Spanned fromHtml(String content) {
        Spanned spanned;
        // On API 24+ the legacy mode keeps the same spacing as the older single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(content);
        }
        return spanned;
    }

    public static String buildUrl(String url, Map<String,String> param) {
        // okhttp's HttpUrl.get throws IllegalArgumentException on a malformed URL. Added
        // parameters are encoded and appended after any existing ones.
        okhttp3.HttpUrl.Builder builder = okhttp3.HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            builder.addQueryParameter(entry.getKey(),entry.getValue());
        }
        okhttp3.HttpUrl httpUrl = builder.build();
        String url2 = httpUrl.toString();
        return url2;
    }

    public static String formatCount(int like) {
        if (like>999){
            // Truncates rather than rounds: 1000 gives "1.0k", 1250 gives "1.2k", 12999 gives
            // "12.9k".
            int i = like/1000;
            int i1 = like%1000 / 100;
            return i +"." + i1 + "k";
        }
        return like+"";
    }

    public static String formatCountString(String count) {
        try {
            // Null or non-numeric input is caught and shown as "0".
            int like = Integer.parseInt(count);
            if (like>999){
                int i = like/1000;
                int i1 = like%1000 / 100;
                return i +"." + i1 + "k";
            }
            return like+"";
        }catch (Exception e){
            e.printStackTrace();
        }

        return "0";
    }

    public static String join(Collection<?> collection, String separator) {

        if (collection == null || collection.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Iterator<?> iter = collection.iterator();
        while (iter.hasNext()) {
            sb.append(iter.next());
            // The separator goes only between items, never after the last one.
            if (iter.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * 去除一切非数字字符
     * @param str
     * @return
     */
    public static String stripNonDigits(String str) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    /**
     * 从当前天数向前推n天，例如今天24号
     * @param day  表示要向前推多少天
     * @return 日期字符串列表
     */
    public static List<String> getDatesSince(int day){
        // getDatesSince(2) on the 24th returns the 22nd, 23rd and 24th. The loop starts at the
        // current time of day minus the given days and steps 86400000 ms. End time is read later,
        // so today is always included.
        List<String> days = new ArrayList();
        Calendar c = Calendar.getInstance();
        c.setTime(daysAgo(day));
        Long time1 = c.getTimeInMillis();//计算开始时间的毫秒数
        c = Calendar.getInstance();
        c.setTime(new Date());
        Long time2 = c.getTimeInMillis();//计算结束时间的毫秒数
        Long days1 = 86400000l;
        while (time1<=time2){
            Date date = new Date(time1);
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            System.out.println(sfd.format(date));
            days.add(sfd.format(date));
            time1 = time1+days1;
        }
        return days;
    }

    private static Date daysAgo (int day){
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Subtracts whole days from now and keeps the current time of day.
        c.add(Calendar.DAY_OF_MONTH, -day);
        Date d = c.getTime();
        return d;
    }
}

/*
 * Colors the numbers inside a string and colors text views by the sign of a value.
 * highlightNumbers gets start/end pairs from findNumberRanges and puts a ForegroundColorSpan over
 * each pair. updateTextColors picks gray, the red up color or the green down color from
 * ServerConfig.
 */
package com.melvirex.yangguangdao.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.melvirex.yangguangdao.api.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceColorUtils {

    /**
     * 高亮显示数字
     */
    public static SpannableStringBuilder highlightNumbers(String content, int color) {
        // Empty or null content returns null, not an empty builder.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        int[] integers = findNumberRanges(content);

        // A color of 0 means the default red up color.
        int numberColor = color == 0 ? ServerConfig.redUpColor : color;

        // Ranges come as start/end pairs; with no matches the content is returned uncolored.
        if (integers == null || integers.length <= 0 || integers.length % 2 != 0) {
            return new SpannableStringBuilder(content);// 没有查到数字，不用改变颜色，直接返回字符串
        }
        SpannableStringBuilder styledString = new SpannableStringBuilder(content);

        //上限不越界
        for (int i = 0, size = integers.length; i < size && integers[i + 1] <= content.length() && integers[i] < integers[i + 1]; i = i + 2) {
            styledString.setSpan(new ForegroundColorSpan(numberColor), integers[i], integers[i + 1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return styledString;

    }

    /**
     * 检测字符串中数字的位置，存入数组 返回
     */
    private static int[] findNumberRanges(String content) {
        if (TextUtils.isEmpty(content)) {
           return null;
        }

        // The pattern matches digits, an optional dot, then more digits. "up 3.5% to 12" gives [3,
        // 6, 11, 13]; a minus sign is not part of a match, and "5." matches with its dot.
        String pattern = "\\d+\\.?\\d*";

        // 创建 Pattern 对象
        Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);

        // 现在创建 matcher 对象
        Matcher m = r.matcher(content);
        List<Integer> list = new ArrayList<Integer>();

        while (m.find()) {
            System.out.println(m.group() + " " + m.start() + " " + m.end());
            list.add(m.start());
            list.add(m.end());
        }

        int[] array = new int[list.size()];
        for (int i = 0, length = array.length; i < length; i++) {
            array[i] = list.get(i);
        }

        return array;
    }

    /**
     * A value within 0.000001 of zero counts as zero and gives gray. The main view's current color
     * is checked first, and the color views are changed only when it differs from the target
     * color. The main view is recolored only if it is also passed among colorTextViews.
     */
    public static void updateTextColors(double value, TextView mainTextView, TextView... colorTextViews){
        if(Math.abs(value) < 0.000001){
            if(mainTextView.getCurrentTextColor() != ServerConfig.grayColor){
                ViewUtils.setTextColorAll(ServerConfig.grayColor, colorTextViews);
            }
        }else if(value > 0 && mainTextView.getCurrentTextColor() != ServerConfig.redUpColor){
            ViewUtils.setTextColorAll(ServerConfig.redUpColor, colorTextViews);
        }else if(value < 0 && mainTextView.getCurrentTextColor() != ServerConfig.greenDownColor){
            ViewUtils.setTextColorAll(ServerConfig.greenDownColor, colorTextViews);
        }
    }
}

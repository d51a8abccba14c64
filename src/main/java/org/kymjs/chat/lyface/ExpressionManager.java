/*
 * Finds bracketed tokens in a Spannable and, for each token that FaceHandler maps to a nonzero
 * resource id, attaches an EmojiconSpan drawn at the given size and x offset. addCustomFace and
 * getExpressionString build the pattern and start at index 0. dealExpression handles one token,
 * then calls itself for the text after it.
 */
package org.kymjs.chat.lyface;

import android.content.Context;
import android.text.Spannable;

import com.rockerhieu.emojicon.EmojiconSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionManager
{
    public static void addCustomFace(Context context, Spannable spannable,
                                     int size, int offsetX, int offsetY, int boundary, boolean justOne)
    {
        getExpressionString(context, spannable, size, offsetX);
    }

    public static void dealExpression(Context context, Spannable spanText,
                                      Pattern patten, int start, int size, int x)
    {
        Matcher matcher = patten.matcher(spanText);
        while (matcher.find()) {
            String key = matcher.group();
            // Matches that begin before start belong to text already handled by an outer call.
            if (matcher.start() < start)
            {
                continue;
            }
            try
            {
                // 通过上面匹配得到的字符串来生成图片资源id
                int resId = FaceHandler.getResourceId(key);
                // A token with no matching resource gets no span, and the loop goes on to the next
                // match.
                if (0 != resId)
                {
                    int end = matcher.start() + key.length();
                    spanText.setSpan(new EmojiconSpan(context, resId, size, x),
                            matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (end < spanText.length())
                    {
                        // Each level handles one token: for "[a]x[b]" the first call spans 0 to 3,
                        // then a new call from 3 spans [b]. The break stops this call from going
                        // over text the inner call has already handled.
                        dealExpression(context, spanText, patten, end, size, x);
                    }
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void getExpressionString(Context context, Spannable spanText, int size, int x)
    {
        // The non-greedy match makes "[a][b]" two tokens instead of one.
        String zhengze = "\\[.*?\\]";
        // 通过传入的正则表达式来生成一个pattern
        Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE);
        try
        {
            dealExpression(context, spanText, sinaPatten, 0, size, x);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

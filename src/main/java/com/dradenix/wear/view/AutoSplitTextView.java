/*
 * Breaks each line of its text into shorter lines by measuring single characters with the view's
 * paint, so a line can wrap at any character, not only at word boundaries. The split runs inside
 * onMeasure only when both dimensions are exact and the view already has a size. The result
 * replaces the text before the normal measure runs.
 */
package com.dradenix.wear.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
  /** 是否启用自动分行 */
  private boolean autoSplitEnabled = true;

  public AutoSplitTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoSplitTextView(Context context) {
    super(context);
  }

  private String splitText(TextView tv) {
    String rawText = tv.getText().toString(); //原始文本
    Paint tvPaint = tv.getPaint(); //paint，包含字体等信息
    float tvWidth = tv.getWidth() - tv.getPaddingLeft() -
        tv.getPaddingRight(); //控件可用宽度
    //将原始文本按行拆分
    String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
    StringBuilder sbNewText = new StringBuilder();
    for (String rawTextLine : rawTextLines) {
      if (tvPaint.measureText(rawTextLine) <= tvWidth) {
        //如果整行宽度在控件可用宽度之内，就不处理了
        sbNewText.append(rawTextLine);
      } else {
        //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
        float lineWidth = 0;
        // When a character overflows, a newline is appended, the running width is reset and cnt is
        // stepped back, so the same character is measured again as the first one of the new line.
        for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
          char ch = rawTextLine.charAt(cnt);
          float chWidth = tvPaint.measureText(String.valueOf(ch));
          lineWidth += chWidth;
          // A character wider than the whole width stays alone on its line.
          if (lineWidth <= tvWidth || lineWidth == chWidth) {
            sbNewText.append(ch);
          } else {
            sbNewText.append("\n");
            lineWidth = 0;
            --cnt;
          }
        }
      }
      sbNewText.append("\n");
    }
    //把结尾多余的\n去掉
    if (!rawText.endsWith("\n")) {
      sbNewText.deleteCharAt(sbNewText.length() - 1);
    }
    return sbNewText.toString();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
        MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY &&
        getWidth() > 0 && getHeight() > 0 && autoSplitEnabled) {
      String newText = splitText(this);
      // Empty text splits into one empty line whose trailing newline is then removed, giving an
      // empty string, so setText is skipped.
      if (!TextUtils.isEmpty(newText)) {
        setText(newText);
      }
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setAutoSplitEnabled(boolean enabled) {
    this.autoSplitEnabled = enabled;
  }
}

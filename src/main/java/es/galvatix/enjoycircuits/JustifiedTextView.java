package es.galvatix.enjoycircuits;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class JustifiedTextView extends WebView {

    private String text = "";
    private int textSize = 14;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //Muestra el texto HTML justificado
    public void setText(String text) {
        this.text = text;
        loadDataWithBaseURL(null, "<html><body style=\"text-align:justify;font-size:" + textSize + "px\">"
                + text + "</body></html>", "text/html", "UTF-8", null);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        setText(text);
    }
}

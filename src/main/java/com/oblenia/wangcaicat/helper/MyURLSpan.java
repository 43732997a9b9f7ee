/*
 * Replaces a TextView's URL links with clickable spans that open the address in LinksActivity
 * rather than the default handler. setTextViewLinkStyle lays a MyURLSpan over each URLSpan's
 * range, and onClick starts LinksActivity with the address in the "url" extra.
 */
package com.oblenia.wangcaicat.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.oblenia.wangcaicat.LinksActivity;

public class MyURLSpan extends ClickableSpan {
    
	private String mUrl;  
    private Activity curActivity;
    public MyURLSpan(Activity ctx,String url) {  
        mUrl = url;
        curActivity = ctx;
    }  
    /**
     * When the text isn't Spannable, only link clicking is enabled and the text stays unchanged.
     */
    public static void setTextViewLinkStyle(final Activity ctx,TextView tv){
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Styling spans are lost too, since only the URL ranges are added back below.
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(ctx,url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}    	
    }
    @Override
    public void onClick(View view) {  
        // Clicks are ignored when there is no activity to start from or no address.
        if( this.curActivity==null ) return;
        
        if( mUrl == null )
        	return;

        Bundle bundle = new Bundle();
        bundle.putSerializable("url", mUrl);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		intent.putExtras(bundle);
		intent.setClass(this.curActivity, LinksActivity.class);
		curActivity.startActivity(intent); 
    }  
}

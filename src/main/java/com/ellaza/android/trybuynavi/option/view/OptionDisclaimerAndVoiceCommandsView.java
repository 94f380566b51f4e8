/*
 * A compound layout that inflates its own contents into itself and offers the event class two
 * operations: putting a string resource into the text area and showing the voice-commands block.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;

public class OptionDisclaimerAndVoiceCommandsView extends LinearLayout  {
	private TextView txt_content;
	private LinearLayout lv;

	public enum CONTENT_TYPE{
		disclaimer,
		voice_commands
	}

	public OptionDisclaimerAndVoiceCommandsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root and true attaches the children to this LinearLayout, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.option_disclaimer_voice_commands_contents, this, true);
		txt_content =(TextView) findViewById(R.id.txt_option_disclaimer_voice_commands);
		lv = (LinearLayout) findViewById(R.id.voice_commands_option);
	}
	
	public void setTextContent(int str){
		txt_content.setText(str);
	}
	
	public void setHide(){
		lv.setVisibility(View.VISIBLE);
	}
	
}

/*
 * Shows one of several web pages inside a WebView, picking the page from the "FROM" intent extra,
 * which sets both the header title and the URL taken from Constant. A "PAY_NOW" extra equal to
 * PAY_NOW hides the whole header bar. myWebClient keeps every link the page follows inside the
 * same WebView. The back key steps back through that history before the activity closes, while the
 * header back button always closes it at once.
 */
package com.dev.dash2wheel;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dev.dash2wheel.webservice.Constant;

public class AboutUsActivity extends AppCompatActivity {
	//Variables
	private String vFROM = "";
	private String vPayNow = "";
	/**
	 * Stays empty when "FROM" matches none of the branches below.
	 */
	private String vUrlLink = "";
	//Widgets
	private TextView headerTV;
	private LinearLayout back_action;
	private RelativeLayout headerLL;
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		initializeViews();
	}

	private void initializeViews() {
		headerTV = findViewById(R.id.headerTV);
		back_action = findViewById(R.id.back_action);
		headerLL = findViewById(R.id.headerLL);

		back_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		web_view = findViewById(R.id.web_view);

		try{
			vFROM = getIntent().getStringExtra("FROM");
		} catch (Exception e) {
		}
		// getStringExtra returns null when the extra is absent, so this turns that into "" and
		// lets the trim() calls below run without null checks.
		if(vFROM==null) vFROM = "";

		try{
			vPayNow = getIntent().getStringExtra("PAY_NOW");
		} catch (Exception e) {
		}

		if(vPayNow==null) vPayNow = "";

		// This test ignores case, but the "FROM" branches below are exact. So "pay_now" here hides
		// the header, while "pay_now" as FROM matches no branch.
		if(vPayNow.trim().equalsIgnoreCase("PAY_NOW")) {
			headerLL.setVisibility(View.GONE);
		}

		// Each branch sets the header text and the URL together. A value matching none of them
		// leaves the layout's header text and an empty vUrlLink.
		if(vFROM.trim().equals("INSTAGRAM")) {
			headerTV.setText(R.string.social_instagram);
			vUrlLink = Constant.INSTAGRAM_URL;
		} else if(vFROM.trim().equals("TWITTER")) {
			headerTV.setText(R.string.social_twitter);
			vUrlLink = Constant.TWITTER_URL;
		} else if(vFROM.trim().equals("FACEBOOK")) {
			headerTV.setText(R.string.social_facebook);
			vUrlLink = Constant.FACEBOOK_URL;
		} else if(vFROM.trim().equals("ABOUT_US")) {
			headerTV.setText(R.string.about_us);
			vUrlLink = Constant.ABOUT_US;
		} else if(vFROM.trim().equals("CONTACT_US")) {
			headerTV.setText(R.string.contact_us);
			vUrlLink = Constant.CONTACT_US;
		} else if(vFROM.trim().equals("FAQ")) {
			headerTV.setText("FAQ");
			vUrlLink = Constant.FAQ;
		} else if(vFROM.trim().equals("PRIVACY_POLICY")) {
			headerTV.setText(R.string.privacy_policy);
			vUrlLink = Constant.PRIVACY_POLICY;
		} else if(vFROM.trim().equals("TERMS_CONDITIONS")) {
			headerTV.setText("Terms & Conditions");
			vUrlLink = Constant.TERMS_CONDITIONS;
		} else if(vFROM.trim().equals("PAY_NOW")) {
			headerTV.setText("Pay Now");
			vUrlLink = Constant.PAY_NOW_;
		}


		//set up the web client
		web_view.setWebViewClient(new myWebClient());
		web_view.getSettings().setJavaScriptEnabled(true);

		//load the URL
		web_view.loadUrl(vUrlLink);

		back_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	// back key walks the web history before leaving the screen
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity stays open. With no history left,
		// default handling closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
			web_view.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every requested URL in this same WebView. Returning true tells the WebView the
			// load is already handled, so no outside app is asked to open the link.
			view.loadUrl(url);
			return true;
		}
	}
}

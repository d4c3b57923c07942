/*
 * Cancelable, untitled dialog that shows the app version and two buttons; each button opens either
 * the terms-of-use URL or the privacy-policy URL through an ACTION_VIEW intent.
 */
package org.zenvavo.mobeedo.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import org.zenvavo.mobeedo.android.R;
import org.zenvavo.mobeedo.android.util.MobeedoConstants;
import org.zenvavo.mobeedo.android.util.Tools;

public class AboutDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private Button policyButton;
	private Button termsButton;
	private TextView versionField;
	private Intent policyIntent;
	private Intent termsIntent;

	public AboutDialog(Context context) {
		super(context, true, (DialogInterface.OnCancelListener) null);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, since Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		versionField = (TextView) findViewById(R.id.about_version);

		versionField.setText("mobeedo " + Tools.getVersionName(context));

		termsButton = (Button) findViewById(R.id.about_termsofuse);
		termsButton.setOnClickListener(this);

		policyButton = (Button) findViewById(R.id.about_privatepolicy);
		policyButton.setOnClickListener(this);

		// Both intents are built once here and reused on every click.
		termsIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(MobeedoConstants.URL_TERMS_OF_USE));

		policyIntent = new Intent(Intent.ACTION_VIEW, Uri
				.parse(MobeedoConstants.URL_PRIVACY_POLICY));
	}

	/**
	 * Buttons are compared by identity, and clicks from any other view are ignored; the dialog's
	 * context launches the chosen intent.
	 */
	public void onClick(View v) {
		if (v == termsButton) {
			context.startActivity(termsIntent);
		} else if (v == policyButton) {
			context.startActivity(policyIntent);
		}

	}
}

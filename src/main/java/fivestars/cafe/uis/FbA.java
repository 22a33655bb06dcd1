package fivestars.cafe.uis;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import app.config.AppConfig;

import fivestars.base.BaseActivity;
import fivestars.cafe.R;

/** Feedback: the message written here goes to a mail app, addressed to the app's support address. */
public class FbA extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setupActionBar(getString(R.string.feedback_title));
        giveOutlineToTitle();
        EditText message = findViewById(R.id.edt_feedback);
        findViewById(R.id.btn_send_feedback).setOnClickListener(v -> send(message.getText().toString()));
    }

    private void send(String message) {
        // ACTION_SENDTO with a mailto: URI lets only mail apps answer. The address uses
        // AppConfig.APP_NAME as both the local part and the domain.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + AppConfig.APP_NAME + "@" + AppConfig.APP_NAME + ".com"));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_title));
        mail.putExtra(Intent.EXTRA_TEXT, message);
        // The screen finishes once the chooser is started, so Back does not return to it. An empty
        // message is sent as it is.
        startActivity(Intent.createChooser(mail, getString(R.string.feedback_send)));
        finish();
    }
}

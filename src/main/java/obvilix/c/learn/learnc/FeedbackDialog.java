/*
 * Builds an AlertDialog around dialog_feedback; on Send the trimmed text is checked and, if not
 * blank, passed to a mailto intent with app_name as subject, while Cancel only closes the dialog.
 */
package obvilix.c.learn.learnc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for a message and hands it to a mail app, addressed to feedback_email. An empty message
 * is not sent.
 */
public class FeedbackDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The root is null because the AlertDialog supplies the parent when setView places the
        // layout.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        final EditText message = view.findViewById(R.id.etFeedback);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.nav_menu_feedback)
                .setView(view)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes a message of only spaces, such as two blanks, count as
                        // empty.
                        String text = message.getText().toString().trim();
                        // AlertDialog buttons close the dialog after the listener returns, so a
                        // refused message leaves only the toast and no mail intent.
                        if (text.isEmpty()) {
                            Toast.makeText(getActivity(), "Please write a message first", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the
                        // address comes from feedback_email.
                        Intent mail = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + getString(R.string.feedback_email)));
                        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        mail.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(mail);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}

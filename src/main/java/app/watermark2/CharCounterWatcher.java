/*
 * Updates a counter TextView with the current length of an edited text after each change. The
 * length is shown against a limit of 10 when mode is 0, and against 60 for any other mode. The two
 * other TextWatcher callbacks take no action in either mode.
 */
package app.watermark2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CharCounterWatcher implements TextWatcher {
      public final TextView counter;

      /**
       * Selects the limit text: 0 gives "/10" and every other value gives "/60".
       */
      public final int mode;

  public CharCounterWatcher(TextView counter, int mode) {
    this.mode = mode;
    this.counter = counter;
  }

  @Override
   public final void afterTextChanged(Editable editable) {
              switch (mode) {
              case 0: {
                // For example, 7 characters in mode 0 display as "7/10". This watcher only
                // displays the count and does not shorten the text.
                counter.setText(editable.length() + "/10");

              } break;
              default: {
                counter.setText(editable.length() + "/60");

              } break;
              }
            }

  private final void unusedCharB(int start, int count, int after, CharSequence sequence) {}

  private final void unusedCharD(int start, int count, int after, CharSequence sequence) {}

  private final void unusedCharA(int start, int count, int after, CharSequence sequence) {}

  private final void unusedCharC(int start, int count, int after, CharSequence sequence) {}

  @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
              switch (mode) {
              case 0: {
              } break;
              default: {
              } break;
              }
            }

  @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
              switch (mode) {
              case 0: {
              } break;
              default: {
              } break;
              }
            }
}

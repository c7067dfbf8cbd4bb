package app.adapters;

/**
 * AccountAdapter's listener: told the position of the account row the user picked, which the
 * login screens keep as the account to sign in with.
 */
public interface LinkClickHandler {
    void onAgreeChanged(int position);
}

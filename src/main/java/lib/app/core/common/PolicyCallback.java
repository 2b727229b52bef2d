/*
 * Receives the consent dialog's two buttons and its two in-text links.
 */
package lib.app.core.common;

/**
 * Buttons and links of the policy consent dialog.
 */
public interface PolicyCallback {

    void onAgree();

    void onDisagree();

    void onProtocolClick();

    void privacyClick();
}

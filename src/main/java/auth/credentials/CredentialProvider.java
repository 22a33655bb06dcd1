/*
 * A source of credentials: listeners register through addListener, and fetchCredentials returns a
 * Play services Task that yields a TextSource. The caller chooses forceRefresh.
 */
package auth.credentials;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import core.text.TextSource;

public interface CredentialProvider {

    void addListener(@NonNull CredentialListener listener);

    @NonNull
    Task<TextSource> fetchCredentials(boolean forceRefresh);
}

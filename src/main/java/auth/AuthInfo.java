package auth;

/** A parsed WWW-Authenticate challenge; scheme 1 is Basic, 2 is Digest. */
public final class AuthInfo {
    public final int scheme;
    public final String realm;
    public final String nonce;
    /**
     * Empty, not null, when the challenge had no opaque; Digest then leaves it out.
     */
    public final String opaque;

    public AuthInfo(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }
}

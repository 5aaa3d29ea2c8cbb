/*
 * Exposes AbstractFuture's protected completion methods; each returns false when the future is
 * already complete, leaving the first outcome in place.
 */
package futures;

import com.google.common.util.concurrent.AbstractFuture;

public class ResultFuture extends AbstractFuture<Object> {
    public boolean setResult(Object value) {
        return set(value);
    }

    public boolean setError(Throwable error) {
        return setException(error);
    }
}

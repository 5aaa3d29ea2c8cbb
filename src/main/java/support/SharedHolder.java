package support;

public final class SharedHolder {
    public Object value;

    public SharedHolder(Object value) {
        this.value = value;
    }
}

package components;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import inject.InstanceProvider;

/** A set of instances that the caller builds later; providers added before then wait in pending. */
public final class LazyInstanceSet {
    /**
     * Stays null until the caller builds the set, so check it before use.
     */
    public Set<Object> instances;
    public final List<InstanceProvider> pending = new ArrayList<>();
}

package source;

import load.LoadResult;

/** The caller's handler of load results. */
public interface SourceRunner {
    void handle(LoadResult result);
}

// Stand-in for the Audience Network ad service (com.facebook.ads), not the real SDK: only what AdHelper uses.
package com.facebook.ads;

public interface Ad {
    void destroy();
}

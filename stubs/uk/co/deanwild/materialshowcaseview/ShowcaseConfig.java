/*
 * Small replacement for MaterialShowcaseView's ShowcaseConfig, which is not served: the delay
 * before each item of a sequence shows.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private long mDelay;

    public void setDelay(long delay) {
        mDelay = delay;
    }

    long getDelay() {
        return mDelay;
    }
}

/*
 * Lazily created singleton owning one progress-bar frame; running it on a thread shows that frame
 * with control number 0.
 */
package main;

import sydenex.process.ProcessBarFrame;

public class ProcessBarTask implements  Runnable {

    private static ProcessBarFrame frameProcessBar;
    private static ProcessBarTask instance = null;

    public static ProcessBarTask getInstance() {

        if (instance == null) {
            instance = new ProcessBarTask();
            frameProcessBar = new ProcessBarFrame();
        }
        return instance;
    }

    /**
     * Both overloads need getInstance to have run first, because frameProcessBar is created only
     * there.
     */
    public static void showProcessBar(boolean yesno) {

       frameProcessBar.setVisibleAndControl(yesno, 0);
    }

    public static void showProcessBar(boolean yesno, int numControl) {

        frameProcessBar.setVisibleAndControl(yesno, numControl);
    }

    @Override
    public void run(){
        showProcessBar(true);
    }

}

package cn.quavero.XGWangYi.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The camera screen's background thread for saving and recognising pictures.
 */
public class CameraExecutor {

    private static ExecutorService executor;

    public static synchronized void execute(Runnable task) {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(task);
    }

    public static synchronized void shutdown() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}

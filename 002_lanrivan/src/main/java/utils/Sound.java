package utils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

/**
 * Звуковые сигналы программы.
 */
public class Sound {

    /**
     * Проиграть звук из ресурса (e.g. SOUND_OK) в отдельном потоке.
     * The result completes when playback ends; join() waits for it. Without an audio device (or
     * resource) the error is logged and the result completes normally.
     */
    public static CompletableFuture<Void> playSoundFromResource(String resource) {
        return CompletableFuture.runAsync(() -> {
            try (InputStream in = UtilsForAll.getMainClass().getResourceAsStream(resource);
                 AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
                 Clip clip = AudioSystem.getClip()) {
                // The STOP event fires when playback ends or the clip is stopped. The wait below
                // is bounded, so the pool thread is freed even if STOP never comes. For example, a
                // 2.5 s clip waits at most 2500 + 1000 = 3500 ms.
                CountDownLatch stopped = new CountDownLatch(1);
                // The listener is attached before open/start, so even a very short clip cannot
                // stop unobserved.
                clip.addLineListener(event -> {
                    if (event.getType() == LineEvent.Type.STOP) stopped.countDown();
                });
                clip.open(audio);
                clip.start();
                // ждем окончания звука (с запасом, если событие STOP не придет)
                stopped.await(clip.getMicrosecondLength() / 1000 + 1000, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // Any failure, such as a missing resource, no mixer or an unsupported format, is
                // only logged. The future still completes normally, so join() never throws for
                // these.
                Logger.getLogger(ConstantForAll.LOGGER).info("Sound " + resource + ": " + e);
            }
        });
    }
}

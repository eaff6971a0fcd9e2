/*
 * Records microphone audio to AAC files, plays it back, measures file length and counts recording
 * seconds, all through static state. One shared MediaPlayer is reused by both play methods and
 * released on completion or by stopPlayer. One MediaRecorder is reused by startRecording and
 * released by stopRecording. startCountTimer and cancelCountTimer share countTask and
 * recordSeconds, posting each elapsed second to a Handler up to the 60-second cap that
 * getAudioSeconds also applies.
 */
package cn.quavero.XGWangYi.ui.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.quavero.XGWangYi.utils.DebugLog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class VoiceHelper {
    /**
     * Shared recorder: null until startRecording creates it, reset for reuse on later recordings,
     * and nulled after a successful stop and release.
     */
    public static MediaRecorder recorder;
    private static int maxRecordSeconds = 60; //最大录制时长
    public static TimerTask countTask;
    /**
     * Seconds counted by the current timer task; reset to 0 in startCountTimer and incremented on
     * the timer thread.
     */
    static int recordSeconds;
    /**
     * Shared playback instance; onCompletion and stopPlayer release it and set it to null, so the
     * play methods create a fresh one whenever it is null.
     */
    private static MediaPlayer player;

    public static void clearNewVoiceFlag(Context context) {
        // Writes only while the flag is still true; the stored value defaults to true when it was
        // never written.
        if (isNewVoiceFlag(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("newflag", Context.MODE_PRIVATE).edit();
            editor.putBoolean("newvoiceflag", false);
            editor.commit();
        }
    }

    public static boolean isNewVoiceFlag(Context context) {
        return context.getSharedPreferences("newflag", Context.MODE_PRIVATE)
                .getBoolean("newvoiceflag", true);
    }

    /**
     * 设置音频文件到MediaPlayer对象
     *
     * @param filePath 音频文件的路径
     */
    public static void playAudioFile(final String filePath, final PlayCompleteListener listener) {
        if (filePath == null || filePath.equals("")) {
            return;
        }
        File file = new File(filePath);
        // A missing file is ignored and the listener is never called.
        if (file.exists()) {
            // A reused player needs reset() first, which returns it to the idle state that
            // setDataSource requires.
            if (player != null) {
                player.reset();
            } else {
                player = new MediaPlayer();
            }
            try {
                player.setDataSource(filePath);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
                stopPlayer();
            }
            try {
                if (player != null)
                    player.prepare();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                stopPlayer();
            }
            if (player != null) {
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The shared field is released and nulled before notifying, so the
                        // listener may start another playback on a fresh player.
                        player.release();
                        player = null;
                        listener.onPlayComplete();
                    }
                });
            } else {
                DebugLog.logInfo("");
            }
        }
    }

    /**
     * 停止音频播放
     */
    public static void stopPlayer() {
        if (player != null) {
            try {
                // stop() throws IllegalStateException when the player is in a state that cannot
                // stop, such as idle; the error is logged and release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }

    public static void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public static void resumePlayer() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * 取消计数定时器
     */
    public static void cancelCountTimer() {
        if (countTask != null) {
            countTask.cancel();
            countTask = null;
        }
    }

    /**
     * 开始录制声音
     */
    public static void startRecording(final Context context, String mFileName, RecordResultListener listener) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {

        }
        // getParentFile() returns null for a bare name, so mFileName must include a directory.
        File dir = new File(mFileName);
        File parentFile = dir.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (recorder == null) {
            recorder = new MediaRecorder();
        } else {
            recorder.reset();
        }

        // MediaRecorder needs the audio source before the output format, and the format before the
        // encoder and prepare().
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);//aac adts
        // 8000 Hz sampling, 32000 bit/s and two channels give 16000 bit/s per channel.
        recorder.setAudioSamplingRate(8000);// 设置采样频率

        recorder.setAudioEncodingBitRate(32000);
        recorder.setAudioChannels(2);
        recorder.setOutputFile(mFileName); //设置录制输出到哪个文件
        // The AAC encoder matches the ADTS container set above.
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // onRecordFinished reports the start attempt: false once recording has begun, true when
        // prepare or start threw, followed by stopRecording.
        try {
            recorder.prepare();
            recorder.start();
            listener.onRecordFinished(false);
        } catch (Exception e) {
            listener.onRecordFinished(true);
            stopRecording();
        }

    }

    /**
     * Drops the four hyphens from the 36-character UUID text, leaving 32 hex digits:
     * 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
     */
    public static String randomFileName() {
        String name = UUID.randomUUID().toString();
        name = name.substring(0, 8) + name.substring(9, 13) + name.substring(14,
                18) + name.substring(19, 23) + name.substring(24);
        return name;
    }

    public static AudioFileInfo createAudioFileInfo() {

        String audioName = randomFileName() + ".aac";
        // The name is appended straight to FileUtils.voiceDir with no separator added; the
        // constructor takes the path first.
        String path = FileUtils.voiceDir + audioName;
        return new AudioFileInfo(path, audioName);
    }

    /**
     * 停止录制声音
     */
    public static void stopRecording() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            try {
                // stop() throws when no audio was captured or the recorder never started; that
                // exception is swallowed here.
                recorder.stop();  // 停止刻录
                recorder.release();  // 刻录完成一定要释放资源
                recorder = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 播放音频
     */
    public static void playAudioPath(final String audioPath, final PlayCompleteListener listener) {
        // Unlike playAudioFile there is no existence check, so any path or URL that setDataSource
        // accepts can be played; the rest of the flow is the same.
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        if (player != null) {
            player.reset();
        } else {
            player = new MediaPlayer();
        }
        try {
            player.setDataSource(audioPath);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            stopPlayer();
        }
        try {
            if (player != null)
                player.prepare();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            stopPlayer();
        }
        if (player != null) {
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                    player = null;
                    listener.onPlayComplete();
                }
            });
        } else {
            DebugLog.logInfo("");
        }

    }


    /**
     * 检测是否可以录音
     */
    public static boolean canRecordAudio(Context context) {
        boolean can;
        // Probes the microphone with a 22050 Hz mono 16-bit AudioRecord: a state still STOPPED
        // after startRecording, or any exception, gives false. Otherwise a second instance is
        // opened and started before returning true, and finally releases whichever instance ar
        // holds last.
        AudioRecord ar = null;
        try {
            final int SAMPLE_RATE = 22050;
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            ar = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            ar.startRecording();
            if (ar.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                can = false;
            } else {
                ar.release();
                ar = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_CONFIGURATION_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                ar.startRecording();
                ar.getRecordingState();
                can = true;
            }
        } catch (Exception e) {
            can = false;
        } finally {
            if (ar != null) {
                ar.release();
            }
        }
        return can;
    }

    /**
     * 获取音频时长 :ms
     */
    public static int getAudioDuration(String filePath) {
        // Uses its own local MediaPlayer only to read the duration in milliseconds and releases it
        // in finally; null, empty, missing or unreadable files give 0.
        int duration = 0;
        if (filePath != null && !filePath.equals("")) {
            if (FileUtils.fileExists(filePath)) {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(filePath);
                    player.prepare();
                    duration = player.getDuration();
                    DebugLog.logInfo("duration " + duration);
                } catch (Exception e) {
                    DebugLog.logInfo("exp  " + e.toString());
                } finally {
                    player.release();
                }
            }
        }
        return duration;
    }

    /**
     * 获取录音显示秒数
     */
    public static int getAudioSeconds(String audioPath) {
        // Milliseconds become whole seconds rounded half up and capped at maxRecordSeconds: 2499
        // ms gives 2, 2500 ms gives 3, 75000 ms gives 60; a missing file gives 0.
        float second = 0;
        if (FileUtils.fileExists(audioPath)) {
            second = getAudioDuration(audioPath);
        }
        second = second / 1000;
        BigDecimal bd = new BigDecimal(second);
        BigDecimal bd2 = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        int result = bd2.intValue();
        if (result > maxRecordSeconds) {
            result = maxRecordSeconds;
        }

        DebugLog.logInfo("result  " + result + "  second " + second);
        return result;
    }

    /**
     * 启动计时器
     */
    public static void startCountTimer(final Handler handler) {
        // Resets the count; a new Timer then fires the task after 1 s and every second after that
        // on its own thread, passing results to handler as messages.
        recordSeconds = 0;
        countTask = new TimerTask() {

            @Override
            public void run() {
                recordSeconds++;
                DebugLog.logInfo(" count  " + recordSeconds);
                Message msg = new Message();
                // Tick 60 sends what 2 with "60"; ticks 1 to 59 send what 1 with the count as
                // text; later ticks send nothing but keep running until cancelCountTimer.
                if (recordSeconds == maxRecordSeconds) {
                    msg.what = 2;
                    msg.obj = "" + maxRecordSeconds;
                    handler.sendMessageDelayed(msg, 0);
                } else if (recordSeconds <= maxRecordSeconds) {
                    String text = "" + recordSeconds;
                    msg.what = 1;
                    msg.obj = text;
                    handler.sendMessage(msg);
                }
            }
        };

        new Timer().schedule(countTask, 1000, 1000);
    }

    public interface PlayCompleteListener {
        void onPlayComplete();
    }

    /**
     * hasError is false when recording started and true when it could not start.
     */
    public interface RecordResultListener {
        void onRecordFinished(boolean hasError);
    }


}

// Stand-in for the app's backend (which can't be had): builds the question-bank SQLite file that ExerciseActivity.setDb reads.
package stubs.backend;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes a fresh SQLite file holding an exercise_encrypt table, one row per question in list order
 * with a rising sort index; question text, four option slots and analysis are stored
 * AES/CBC-encrypted and Base64-encoded. version returns a CRC32 hex of the questions' JSON.
 */
class QuestionBank {
    private static final byte[] KEY = "AES_KEY_16_CHARS".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "0392039203920300".getBytes(StandardCharsets.UTF_8);

    static String version(List<Seed.Question> questions) {
        CRC32 crc = new CRC32();
        crc.update(new Gson().toJson(questions).getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(crc.getValue());
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.getEncoder().encodeToString(cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void build(File file, List<Seed.Question> questions) throws Exception {
        file.delete();
        try (Connection c = new org.sqlite.JDBC().connect("jdbc:sqlite:" + file.getAbsolutePath(), new Properties())) {
            try (Statement st = c.createStatement()) {
                st.executeUpdate("create table exercise_encrypt (subject_open_id text, layers_open_id text, exercise_open_id text primary key,"
                        + " type text, type_explain text, answer text, sort integer, question text,"
                        + " option_a text, option_b text, option_c text, option_d text, analysis text)");
            }
            try (PreparedStatement ps = c.prepareStatement("insert into exercise_encrypt values (?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
                int sort = 0;
                for (Seed.Question q : questions) {
                    ps.setString(1, q.subjectOpenId);
                    ps.setString(2, q.layers.get(0));
                    ps.setString(3, q.openId);
                    ps.setString(4, q.type);
                    ps.setString(5, q.typeDisplay);
                    ps.setString(6, q.answer);
                    ps.setInt(7, sort++);
                    ps.setString(8, encrypt(q.question));
                    for (int i = 0; i < 4; i++) ps.setString(9 + i, encrypt(i < q.options.size() ? q.options.get(i) : ""));
                    ps.setString(13, encrypt(q.analysis));
                    ps.executeUpdate();
                }
            }
        }
    }
}

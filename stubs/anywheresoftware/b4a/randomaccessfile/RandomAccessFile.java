// Stand-in for the B4A RandomAccessFile library: a file read and written at positions, with objects stored
// encrypted (Java serialization sealed with AES-GCM under a key derived from the password by PBKDF2).
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class RandomAccessFile {
    private static final int SALT = 16, IV = 12;
    public long CurrentPosition;
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
        CurrentPosition = 0;
    }

    /** Writes the object at the position (its sealed length, salt, IV, sealed bytes) and moves CurrentPosition past it. */
    public void WriteEncryptedObject(Object object, String password, long position) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        byte[] salt = new byte[SALT], iv = new byte[IV];
        SecureRandom random = new SecureRandom();
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] sealed = cipher(Cipher.ENCRYPT_MODE, password, salt, iv).doFinal(bytes.toByteArray());
        file.seek(position);
        file.writeInt(sealed.length);
        file.write(salt);
        file.write(iv);
        file.write(sealed);
        CurrentPosition = file.getFilePointer();
    }

    /** Gives back the object written at the position; a wrong password, or a file that holds no such object, throws. */
    public Object ReadEncryptedObject(String password, long position) throws Exception {
        file.seek(position);
        int length = file.readInt();
        if (length < 0 || length > file.length() - position)
            throw new IOException("no encrypted object at " + position);
        byte[] salt = new byte[SALT], iv = new byte[IV], sealed = new byte[length];
        file.readFully(salt);
        file.readFully(iv);
        file.readFully(sealed);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, password, salt, iv).doFinal(sealed);
        CurrentPosition = file.getFilePointer();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(plain))) {
            return in.readObject();
        }
    }

    private static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }

    public void Close() throws IOException {
        file.close();
    }
}

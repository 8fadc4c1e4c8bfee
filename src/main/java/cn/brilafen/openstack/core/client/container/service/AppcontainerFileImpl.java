package cn.brilafen.openstack.core.client.container.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * The File Manager type Appcontainer file impl.
 *
 */
public class AppcontainerFileImpl {


    /**
     * Get the file base64 data.
     *
     * @param fileName    the file name
     * @param fileContent the file content
     * @param isBase64    the is base 64
     * @return the tar file base 64
     * @throws IOException
     */
    public static String getTarFileBase64(String fileName, String fileContent, boolean isBase64) throws IOException {
        // The tar is built in a temporary file in the working directory. The random UUID name
        // keeps concurrent calls from sharing a file, and the second finally block deletes it.
        File file = new File("./".concat(UUID.randomUUID().toString()));
        byte[] data = null;
        // With isBase64 the input is decoded first, so the archive holds the raw bytes rather than
        // the Base64 text. Otherwise the text is stored as UTF-8.
        if (!isBase64) {
            data = fileContent.getBytes(StandardCharsets.UTF_8);
        } else {
            data = Base64.getDecoder().decode(fileContent);
        }
        String base64Data = null;
        TarArchiveOutputStream taos = null;
        FileInputStream fis = null;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            taos = new TarArchiveOutputStream(fos);
            // The entry takes its header from the temp file, but name and size are then
            // overwritten. The member is therefore fileName with exactly data.length bytes. The
            // size must be set before putArchiveEntry, because the header is written there.
            TarArchiveEntry tarArchiveEntry = new TarArchiveEntry(file);
            tarArchiveEntry.setSize(data.length);
            tarArchiveEntry.setName(fileName);
            taos.putArchiveEntry(tarArchiveEntry);
            taos.write(data);

        } finally {
            if (Objects.nonNull(taos)){
                // Closing the entry pads the data to whole 512-byte blocks, and close writes the
                // end-of-archive blocks. The file length is only final after this, e.g. a 5-byte
                // file takes one 512-byte header block and one 512-byte data block.
                taos.closeArchiveEntry();
                taos.close();
            }
        }
        // The whole archive is read back into memory. The int cast limits it to under 2 GiB.
        byte[] tarData = new byte[(int) file.length()];
        try {
            fis = new FileInputStream(file);
            fis.read(tarData);
            base64Data = Base64.getEncoder().encodeToString(tarData);

        }finally{
            if(java.util.Objects.nonNull(fis)){
                fis.close();
            }
            // The delete runs even when reading fails.
            file.delete();
        }
        return base64Data;
    }

    /**
     * Get the file base64 Json data.
     *
     * @param fileName    the file name
     * @param fileContent the file content
     * @param isBase64    the is base 64
     * @return the tar file base 64 json
     * @throws IOException
     */
    public static String getTarFileBase64Json(String fileName, String fileContent, boolean isBase64) throws IOException {
        String base64Str = getTarFileBase64(fileName, fileContent, isBase64);
        // The Base64 alphabet has no quote or backslash, so the string goes into JSON without
        // escaping.
        return String.format("{\"data\":\"%s\"}", base64Str);
    }

    /**
     * Get the file content data.
     *
     * @param base64Str the base 64 str
     * @return the file content
     * @throws IOException
     */
    public static String getFileContent(String base64Str) throws IOException {
        byte[] base64Data = Base64.getDecoder().decode(base64Str);
        File file = new File("./decode".concat(UUID.randomUUID().toString()));
        FileInputStream fis = null;
        FileOutputStream fos = null;
        String strData = null;
        try {
            fos = new FileOutputStream(file);
            fis = new FileInputStream(file);
            fos.write(base64Data);
            TarArchiveInputStream tarArchiveInputStream = new TarArchiveInputStream(fis);
            // Only the first entry is read, and its header size sets the buffer length. Its bytes
            // are decoded as UTF-8.
            TarArchiveEntry entry = tarArchiveInputStream.getNextEntry();
            byte[] data = new byte[(int) entry.getSize()];
            tarArchiveInputStream.read(data);
            strData = new String(data, StandardCharsets.UTF_8);
        } finally{
            if (Objects.nonNull(fis)) {
                fis.close();
            }
            if (Objects.nonNull(fos)) {
                fos.close();
            }
            file.delete();
        }
        return strData;
    }


}

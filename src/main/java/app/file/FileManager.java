package app.file;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

import app.filesystem.FileStore;
import logging.Logger;

public final class FileManager implements FileStore {

    /**
     * Данный метод рекурсивно удаляет директорию или файл
     * @param file Файл/папка которые нужно удалить
     */
    public static boolean deleteRecursively(File file) {
        boolean result;

        // Children are removed before the parent because a directory is deleted only when empty.
        // A link to a directory is removed itself, not followed; java.nio.file needs API 26.
        if(file.isDirectory() && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Files.isSymbolicLink(file.toPath()))){
            File[] childFiles = file.listFiles();
            // Child results are ignored; a failed child shows up as the parent delete returning
            // false.
            for(File childFile : childFiles){
                deleteRecursively(childFile);
            }
        }
        // A path that no longer exists counts as deleted and returns true.
        if (file.exists()) {
            result = file.delete();
            return result;
        }

        //  Если  файл  не  существует,  считаем, что удаление прошло успешно.
        return true;
    }

    @Override
    public boolean delete(String path) {
        // Рекурсивно удаляет директорию/файл по пути
        if (!exists(path)) {
            Logger.instance.debug("delete: file not found");
            return true;
        } else {
            return deleteRecursively(new File(path));
        }
    }

    @Override
    public boolean removeDirectory(String key) {
        // Удаляет директорию, только если она пуста
        if (isFile(key)) {
            Logger.instance.debug((String.format("rmDir: path %s is not Dir!", key)));
            return false;
        }

        File dir = new File(key);
        // Only an empty directory is removed; a non-empty one returns false and stays.
        String[] names = dir.list();
        if (names != null && names.length == 0){
            return dir.delete();
        } else {
            Logger.instance.debug((String.format("rmDir: delete %s is impossible (dir not empty)!", key)));
            return false;
        }
    }

    @Override
    public OutputStream openOutputStream(String path) throws IOException {
        return new FileOutputStream(path);
    }

    @Override
    public boolean copy(String from, String to){
        // создание копии файла `from` по пути `to`.
        // Не удаляет исходный файл.
        if (!exists(from)) {
            Logger.instance.debug("copy: file not found");
            return false;
        }
        if (exists(to)) {
            Logger.instance.debug("copy: file to already exist.");
            return false;
        }
        if (from.isEmpty() || to.isEmpty()) {
            Logger.instance.debug("copy: name is empty");
            return false;
        }

        try (InputStream inputStream = new FileInputStream(from);
             OutputStream outputStream = new FileOutputStream(to)) {
            int read;
            // Copies in 1024-byte blocks until read returns a non-positive count, which ends the
            // stream.
            byte[] bytes = new byte[1024];

            while ((read = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.instance.error("copy error");
            return false;
        }
    }

    @Override
    public long created(String path) {
        // возвращает время создания файла в миллисекундах
        if (!exists(path)) {
            Logger.instance.debug(String.format("created: file not found by path - %s", path));
            return -1L;
        }
        File file = new File(path);
        // Creation time is read only from API 26; older versions fall back to last-modified time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             try {
                return Files.readAttributes(Paths.get(file.toURI()), BasicFileAttributes.class).creationTime().toMillis();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.instance.debug("created: error given creation time");
                return -1L;
            }
        } else {
            Logger.instance.debug("created: Android version < 26 -> return last modified)");
            return lastModified(path);
        }
    }

    @Override
    public String[] list(String key) {
        //  список имен файлов и папок в заданной папке.
        if (!exists(key) || isFile(key)) {
            Logger.instance.debug(String.format("listOfFiles: file for path %s does not exist or isFile", key));
            return new String[0];
        }
        File file = new File(key);
        return file.list();
    }

    @Override
    public boolean exists(String key) {
        // Проверяет существование файла или директории по заданому пути
        File file = new File(key);
        // Returns true for any existing path, file or directory.
        return file.exists();
    }

    @Override
    public boolean createFile(String key) {
        // Проверяет на пустоту переданого ключа необходимого для создания файла и проверяет его сущствование
        if (key.isEmpty() || exists(key)) {
            Logger.instance.error(String.format("createFile: file (path: %s) already created", key));
            return false;
        } else {
            File file = new File(key);
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Logger.instance.error("createFile: create file error");
                return false;
            }
        }
    }

    @Override
    public InputStream openInputStream(String path) throws IOException {
        // Чтение из файла
        return new FileInputStream(path);
    }

    @Override
    public boolean mkdirs(String key) {
        // создание папки по заданному пути.
        if (exists(key) && !isFile(key)) {
            return true;
        } else {
            File file = new File(key);
            return file.mkdirs();
        }
    }

    @Override
    public boolean isFile(String key) {
        // проверяет существование файла по заданному пути
         if (exists(key)) {
             File file = new File(key);
             return file.isFile();
         } else {
             Logger.instance.error(String.format("isFile: file not found by path %s", key));
             return false;
         }
    }

    @Override
    public long lastModified(String key) {
        // Возвращает время последней модификации файла в миллисекундах
        if (!exists(key)) {
            // A missing path returns -1, matching created.
            return -1;
        } else {
            File file = new File(key);
            return file.lastModified();
        }
    }

    @Override
    public long lastRead(String key) {
        // Вместо времени последнего чтения возвращает время последней модификации
        return lastModified(key);
    }

    @Override
    public boolean rename(String from, String to) {
        // Переименовывает файл по заданному пути
        if (from.isEmpty() || to.isEmpty()) {
            Logger.instance.debug("rename: name empty");
            return false;
        }

        // Fails when the target already exists or the source is missing, so nothing is
        // overwritten.
        if (exists(to)) {
            Logger.instance.debug(String.format("rename: file %s already exist", to));
            return false;
        }

        if (! exists(from)) {
            Logger.instance.debug(String.format("rename: file %s not exist", from));
            return false;
        }

        return new File(from).renameTo(new File(to));
    }

    @Override
    public long size(String key) {
        // Получение размера файла в Байтах по заданному пути
        if (!exists(key)) {
            Logger.instance.error(String.format("size: file not found by path - %s", key));
            return 0L;
        }
        File file = new File(key);
        Logger.instance.debug(String.format("size: file %s size = %d", key, file.length()));
        return file.length();
    }

}

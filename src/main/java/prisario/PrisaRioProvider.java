/*
 * Implements FileStore path operations over a Volume by resolving each path to a FileInfo node.
 * Lookups go through searchInFolder, which makes the path relative to the volume with
 * UsbFsUtils.getRelativePath, searches from the volume root, and turns any throwable into null.
 * Most operations treat null as absence: queries return 0, false or an empty array, while delete
 * reports true. Creation splits the path at its last slash into a parent and a name, resolves the
 * parent and creates the child. Streams wrap the found or newly created node in a Vault stream.
 * volume must be set before any call.
 */
package prisario;

import android.util.Log;
import androidx.activity.h_2;
import androidx.activity.i_2;
import androidx.activity.j_2;
import app.filesystem.FileStore;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import logging.Logger;
import usb.UsbFsUtils;
import fs.FileInfo;
import fs.Volume;

public final class PrisaRioProvider implements FileStore {
    public Volume volume;

    @Override
    public boolean copy(String g, String a) {
       return false;
    }

    @Override
    public boolean delete(String g) {
        Log.i("PrisaRio", "Delete call with path: " + g);
        final var node = findNode(g);
        // Deleting a path that does not exist counts as success.
        if (node == null) {
            Log.i("PrisaRio", "Delete call for non existing path: " + g);
            return true;
        }
        try {
            node.delete();
        } catch (IOException e) {
            // Only an IOException from the node's delete makes this return false.
            return false;
        }
        return true;
    }


    @Override
    public long created(String f) {
        Log.i("PrisaRio", "created call with path: " + f);
        var node = findNode(f);
        if (node != null) {
            return node.createdAt();
        }
        // A missing path yields 0, which cannot be told apart from a real zero timestamp.
        return 0;
    }

    @Override
    public String[] list(String g) {
        Log.i("PrisaRio", "listFiles call with path: " + g);
        var node = findNode(g);
        // A missing path and a failed listing both yield an empty array.
        if (node == null) {
            return new String[]{};
        }
        try {
            return node.list();
        } catch (IOException e) {
            return new String[]{};
        }
    }

    @Override
    public boolean exists(String g) {
        Log.i("PrisaRio", "isExists call with path: " + g);
        Boolean result;
        result = findNode(g) != null;
        Log.i("PrisaRio", "isExists call result " + result);
        return result;
    }

    @Override
    public boolean createFile(String h) throws IOException {

        Logger.tag("PrisaRio").info("createFile call with path: %s", h);
        // For /a/b.txt the parent is /a and the name is b.txt. A path with no slash makes
        // lastIndexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String parent = h.substring(0, h.lastIndexOf("/"));
        var parentNode = findNode(parent);
        if (parentNode == null) {
            Logger.tag("PrisaRio").error("createFile: parent folder is null, it is fatal. Return false");
            // Unlike mkdirs, a missing parent throws FileNotFoundException instead of returning
            // false.
            throw new FileNotFoundException(i_2.e("Parent folder", parent, " does not exists"));
        }
        String toCreate = h.substring(h.lastIndexOf("/") + 1);
        FileInfo file = parentNode.createFile(toCreate);
        Logger.tag("PrisaRio").error("createFile create file %s ", file.getAbsolutePath());
        // Returns true whenever createFile completes without throwing.
        return true;
    }

    @Override
    public boolean mkdirs(String g) {
        Logger.tree.info("MkDir call with path: %s", g);

        String parent = g.substring(0, g.lastIndexOf("/"));

        FileInfo parentNode;

        // For a top-level path such as /docs the parent substring is empty, so the root "/" is
        // searched and docs is created in it.
        if (parent.isEmpty()) {
            parentNode = findNode("/");
        } else {
            parentNode = findNode(parent);
        }

        if (parentNode == null) {
            Logger.tree.error("MkDir parent is null, return false");
            return false;
        }
        String child = g.substring(g.lastIndexOf("/") + 1);
        try {
            FileInfo mkDir = parentNode.createDirectory(child);
            Logger.tree.info("MkDir: created dir path: %s", mkDir.getAbsolutePath());
        } catch (IOException e) {
            Logger.tree.exception(e);
            return false;
        }
        Logger.tree.debug("MkDir: return true for %s", g);
        return true;
    }

    /**
     * volume.getRoot() is called outside searchInFolder's try block, so a null volume throws here
     * instead of returning null.
     */
    public FileInfo findNode(String path) {
        return searchInFolder(volume.getRoot(), path);
    }

    @Override
    public boolean rename(String g, String string) {
        Log.i("PrisaRio", "Rename call with path: " + g + " with new path " + string);
       var node = findNode(g);
        if (node == null) {
            Log.i("PrisaRio", "Rename call for non-existing path: " + g + " with new name" + string);
            return false;
        }
        // Only the last segment of the new path is used, and the node is renamed in place. For
        // example, renaming /a/x to /b/y gives the node the name y and leaves it in /a.
        String newName = string.substring(string.lastIndexOf("/") + 1);
        try {
            node.setName(newName);
        } catch (IOException e) {
            Log.e("PrisaRio", h_2.h("Rename fail path: ", g, " with new name", newName), e);
            return false;
        }
        return true;
    }

    @Override
    public long size(String g) {
        Log.i("PrisaRio", "size call with path: " + g);
        var node = findNode(g);
        if (node != null) {
            Log.i("PrisaRio", j_2.f("size call with path: ", g, " return").append(node.getLength()).toString());
            return node.getLength();
        }
        // A missing path reports size 0.
        return 0;

    }

    @Override
    public long lastModified(String g) {
        Log.i("PrisaRio", "modified call with path: " + g);
        var node = findNode(g);
        if (node != null) {
            return node.lastModified();
        }
        return 0;
    }

    @Override
    public long lastRead(String g) {
        Log.i("PrisaRio", "lastRead call with path: " + g);
        var node = findNode(g);
        if (node != null) {
            return node.lastAccessed();
        }
        return 0;
    }

    @Override
    public boolean removeDirectory(String g) {
        // A directory is removed exactly like a file, so a missing directory also reports true.
        return delete(g);
    }

    @Override
    public boolean isFile(String g) {
        Log.i("PrisaRio", "isFile call with path: " + g);
        var result = false;
        var node = findNode(g);
        if (node != null) {
            // A missing path yields false, and so does a directory.
            return !node.isDirectory();
        }
        return result;
    }

    @Override
    public InputStream openInputStream(String g) throws IOException {
        Log.i("PrisaRio", "openInputStream call with path: " + g);
        final var rootFolder = volume.getRoot();
        FileInfo file = searchInFolder(rootFolder, g);
        if (file == null) {
            // Unlike the other lookups, a missing file raises an exception instead of returning a
            // default.
            throw new FileNotFoundException();
        }
        // The stream's position starts at 0, so reading begins at the start of the file.
        VaultInputStream stream = new VaultInputStream();
        stream.file = file;
        return stream;
    }

    @Override
    public OutputStream openOutputStream(String g) throws IOException {

        Log.i("PrisaRio", "openOutputStream call with path: " + g);
        final var root = volume.getRoot();
        var file = searchInFolder(root, g);
        // A missing file is created in its parent, using the same split at the last slash as
        // createFile.
        if (file == null) {
            String parent = g.substring(0, g.lastIndexOf("/"));
            var parentNode = searchInFolder(root,parent);
            String newName = g.substring(g.lastIndexOf("/") + 1);
            file = parentNode.createFile(newName);
        }
        // The stream's position starts at 0, so writes begin at the start of the file.
        VaultOutputStream stream = new VaultOutputStream();
        stream.file = file;
        return stream;
    }

    /**
     * synchronized, so lookups on one provider run one at a time. Catching Throwable makes any
     * failure, errors included, look like a missing path.
     */
    public synchronized FileInfo searchInFolder(FileInfo main, String requestedPath) {
        try {
            FileInfo node;
            Log.i("PrisaRio", "searchInFolder: " + requestedPath);
            node = main.search(UsbFsUtils.getRelativePath(volume, requestedPath));
            return node;
        } catch (Throwable e) {
            Log.e("PrisaRio", "searchInFolder throw", e);
            return null;
        }
    }
}

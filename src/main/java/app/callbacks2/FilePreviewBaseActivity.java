/*
 * Abstract base for file preview screens that sets the shared preview layout and holds the file
 * being shown and its position, which starts at -1 until a subclass sets it.
 */
package app.callbacks2;

import android.os.Bundle;

import app.backup.FileEntry2;
import com.valtalix.ixpandcharger.R;

public abstract class FilePreviewBaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public FileEntry2 file;
    public int previewIndex = -1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_file_preview);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

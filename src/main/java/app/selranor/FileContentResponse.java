package app.selranor;

import com.google.gson.annotations.SerializedName;

/** FileContentResponse describes a response carrying the contents of a file. */
public final class FileContentResponse<T> {
  public T getContents() {
    return contents;
  }

  public void setContents(T contents) {
    this.contents = contents;
  }

  // Whatever was returned will be in the file_contents field.
  @SerializedName("file_contents") private T contents;
}

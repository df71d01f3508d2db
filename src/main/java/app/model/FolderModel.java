/*
 * Mutable holder for a folder's id, name and file count, with a readable toString for logging; all
 * fields are public and can be changed directly.
 */
package app.model;

public class FolderModel {

    public String folderId, folderName;

    public int totalFiles;

    public int getTotalFiles() {
        return totalFiles;
    }


    /**
     * The count is stored as given, with no check for negative values.
     */
    public FolderModel(String folderId, String folderName, int total) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.totalFiles = total;
    }

    @Override
    public String toString() {
        // totalFiles is printed inside quotes even though it is an int.
        return "FolderModel{" +
                "folderId='" + folderId + '\'' +
                ", folderName='" + folderName + '\'' +
                ", totalFiles='" + totalFiles + '\'' +
                '}';
    }

}

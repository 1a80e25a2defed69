// Stand-in for Luban OnCompressListener: told when compressing starts, of each compressed file, and of
// an error.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

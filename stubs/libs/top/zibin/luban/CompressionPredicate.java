// Stand-in for Luban CompressionPredicate: whether an image is to be compressed (others are handed back
// as they are).
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}

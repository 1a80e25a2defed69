/*
 * Adds the app's generated binding mapper to the merged data binding mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.velmero.muse.DataBinderMapperImpl());
  }
}

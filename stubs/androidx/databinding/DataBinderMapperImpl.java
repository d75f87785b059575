/*
 * Stand-in for the data-binding runtime (not served): the root mapper that the build would
 * generate for the app module. It merges the app's own mapper, which in turn names the mappers
 * of the libraries it depends on.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.selvolor.outrovideo.textanimation.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        try {
            // Found by name, failing with IllegalStateException; the generated class constructs it
            // directly.
            addMapper((DataBinderMapper) Class.forName(APP_MAPPER).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app's data-binding mapper is missing", e);
        }
    }
}

// Build helper, run by pom.xml on SmartRefreshLayout's refresh-header-material, which is built on
// the old support library: rewrites a jar's android.support references to AndroidX with Jetifier.
// Usage: java -cp <jetifier-processor and its dependencies> Jetify.java <in.jar> <out.jar>
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        // Uses the default config shipped with Jetifier, with every optional flag off and the
        // timestamps of rewritten entries kept from the input jar.
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // Only one input-to-output pair is mapped; with fewer than two arguments the array access
        // throws before any jar is read or written.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}

/*
 * Builds a version-1 schema with two entities of the same shape, an id key plus string name and
 * pkg, and writes the generated code to the folder given in args[0].
 */
import org.greenrobot.greendao.generator.DaoGenerator;
import org.greenrobot.greendao.generator.Entity;
import org.greenrobot.greendao.generator.Schema;

/** The greenDAO schema of ignore-db; Maven runs it to generate the beans, their DAOs, DaoMaster and DaoSession. */
public class DaoSchema {
    public static void main(String[] args) throws Exception {
        Schema schema = new Schema(1, "com.pellezo.stop.bean");
        for (String name : new String[]{"IgnoreAppBean", "ManualAppBean"}) {
            Entity entity = schema.addEntity(name);
            entity.addIdProperty();
            entity.addStringProperty("name");
            entity.addStringProperty("pkg");
        }
        // With no argument this throws before anything is generated; mkdirs also creates any
        // missing parent folders.
        new java.io.File(args[0]).mkdirs();
        new DaoGenerator().generateAll(schema, args[0]);
    }
}

/* Stand-in for the IDE's API (org.openide): a plain replacement so the plug-in's code runs without the IDE. */
package org.openide.src;

import com.sun.source.tree.ClassTree;
import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.JavacTask;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.lang.model.element.Modifier;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/** The top-level classes of a .java file, read with the JDK's compiler tree API. */
public class SourceElement extends Element {
    private final String packageName;
    private final ClassElement[] classes;

    public SourceElement(String packageName, ClassElement[] classes) {
        super(packageName);
        this.packageName = packageName;
        this.classes = classes.clone();
    }

    /**
     * Here the package comes back as a plain dotted string, unlike the IDE's SourceElement, whose
     * getPackage gives an Identifier.
     */
    public String getPackage() { return packageName; }

    public ClassElement[] getClasses() { return classes.clone(); }

    /** Reads the file; an empty source if it cannot be parsed (or there is no compiler). */
    public static SourceElement parse(File file) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler == null) {
            return new SourceElement("", new ClassElement[0]);
        }
        try (StandardJavaFileManager fm = compiler.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            JavacTask task = (JavacTask) compiler.getTask(null, fm, d -> { }, List.of("-proc:none"), null,
                    fm.getJavaFileObjects(file));
            List<ClassElement> result = new ArrayList<>();
            String pkg = "";
            for (CompilationUnitTree cu : task.parse()) {
                pkg = cu.getPackageName() == null ? "" : cu.getPackageName().toString();
                for (Tree t : cu.getTypeDecls()) {
                    if (t instanceof ClassTree) {
                        result.add(toClass((ClassTree) t, pkg, false));
                    }
                }
            }
            return new SourceElement(pkg, result.toArray(new ClassElement[0]));
        } catch (IOException | RuntimeException e) {
            return new SourceElement("", new ClassElement[0]);
        }
    }

    private static ClassElement toClass(ClassTree ct, String pkg, boolean inInterface) {
        boolean itf = ct.getKind() == Tree.Kind.INTERFACE || ct.getKind() == Tree.Kind.ANNOTATION_TYPE;
        int mods = flags(ct.getModifiers().getFlags(), inInterface);
        if (itf) {
            mods |= java.lang.reflect.Modifier.INTERFACE | java.lang.reflect.Modifier.ABSTRACT;
        }
        ClassElement c = new ClassElement(ct.getSimpleName().toString(), mods, itf, pkg);
        for (Tree m : ct.getMembers()) {
            if (m instanceof MethodTree) {
                MethodTree mt = (MethodTree) m;
                List<MethodParameter> params = new ArrayList<>();
                for (VariableTree v : mt.getParameters()) {
                    params.add(new MethodParameter(v.getType().toString(), v.getName().toString()));
                }
                MethodParameter[] ps = params.toArray(new MethodParameter[0]);
                int mmods = flags(mt.getModifiers().getFlags(), itf);
                if (mt.getName().contentEquals("<init>")) {
                    c.add(new ConstructorElement(c.getName(), mmods, ps));
                } else {
                    c.add(new MethodElement(mt.getName().toString(), mmods, ps,
                            mt.getReturnType() == null ? "void" : mt.getReturnType().toString()));
                }
            } else if (m instanceof ClassTree) {
                c.add(toClass((ClassTree) m, pkg, itf));
            }
        }
        return c;
    }

    private static int flags(Set<Modifier> set, boolean implicitPublic) {
        int f = implicitPublic && !set.contains(Modifier.PRIVATE) ? java.lang.reflect.Modifier.PUBLIC : 0;
        for (Modifier m : set) {
            switch (m) {
                case PUBLIC: f |= java.lang.reflect.Modifier.PUBLIC; break;
                case PROTECTED: f |= java.lang.reflect.Modifier.PROTECTED; break;
                case PRIVATE: f |= java.lang.reflect.Modifier.PRIVATE; break;
                case STATIC: f |= java.lang.reflect.Modifier.STATIC; break;
                case FINAL: f |= java.lang.reflect.Modifier.FINAL; break;
                case ABSTRACT: f |= java.lang.reflect.Modifier.ABSTRACT; break;
                case NATIVE: f |= java.lang.reflect.Modifier.NATIVE; break;
                case SYNCHRONIZED: f |= java.lang.reflect.Modifier.SYNCHRONIZED; break;
                default: break;
            }
        }
        return f;
    }
}

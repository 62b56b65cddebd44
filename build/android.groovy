// In-build Android step for a plain Maven build (run by gmavenplus in generate-sources).
// 1. Every resolved AAR artifact: unpack it under target/aar/ and swap the artifact's file for its
//    classes.jar (artifact handler "jar"), so the compile AND test class paths of all later plugins
//    (kotlin, javac, surefire) get the library classes.
// 2. Library res/ dirs are copied to target/aar-res/ with what aapt v1 (framework API 29) cannot read
//    removed: android: attributes unknown to framework-res.apk, -vNN qualifiers above 29, <macro>s
//    (inlined), aapt2-only <aapt:attr> files.
// 3. aapt package: R.java for the app and every library package -> target/generated-sources/r,
//    binary resources -> target/resources.ap_ (for Robolectric), test_config.properties for Robolectric.
// 0. (first) target/src-included = src/main/java less the paths listed in build/left-out.txt, plus stubs/java:
//    kotlinc and javac compile that tree only.
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

def t0 = System.currentTimeMillis()
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aar')
def jarHandler = session.container.lookup(org.apache.maven.artifact.handler.ArtifactHandler, 'jar')
String frameworkRes = project.properties['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'
String aapt = project.properties['android.aapt'] ?: 'aapt'

def unzip = { File zip, File dest ->
    def zf = new ZipFile(zip)
    try {
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) return
            if (e.directory) { out.mkdirs() } else { out.parentFile.mkdirs(); out.withOutputStream { os -> os << zf.getInputStream(e) } }
        }
    } finally { zf.close() }
}

// ---- 0. the compiled source tree: src/main/java less build/left-out.txt, plus the stand-ins of stubs/java
File srcMain = new File(base, 'src/main/java')
File included = new File(target, 'src-included')
Set leftOut = new HashSet()
String otherList = session.userProperties['leftOutList']   // -DleftOutList=<absolute file>: another list
File leftOutFile = otherList ? new File(otherList) : new File(base, 'build/left-out.txt')
if (leftOutFile.exists()) leftOutFile.eachLine { l -> l = l.replaceFirst(/#.*/, '').trim(); if (l) leftOut << l }
included.deleteDir(); included.mkdirs()
new File(project.build.outputDirectory).deleteDir()   // no stale classes of files that are left out now
int nIn = 0
def copyTree = { File root, boolean filter ->
    if (!root.isDirectory()) return
    int cut = root.canonicalPath.length() + 1
    root.eachFileRecurse(groovy.io.FileType.FILES) { f ->
        String rel = f.canonicalPath.substring(cut)
        if (leftOut.contains(rel)) return   // a stand-in that waits on a left-out file is left out too
        File o = new File(included, rel); o.parentFile.mkdirs()
        if (!filter && o.exists()) throw new IllegalStateException("stubs/java/${rel} stands also in src/main/java: keep one")
        java.nio.file.Files.copy(f.toPath(), o.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        nIn++
    }
}
copyTree(srcMain, true)
copyTree(new File(base, 'stubs/java'), false)
log.info("android: ${nIn} source files compiled, ${leftOut.size()} left out (build/left-out.txt)")

// ---- 1. AAR classes.jar onto the class paths
def libs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File dir = new File(aarRoot, "${a.groupId}__${a.artifactId}__${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) { dir.deleteDir(); dir.mkdirs(); unzip(a.file, dir); stamp.text = a.file.path }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) { new ZipOutputStream(new FileOutputStream(classes)).close() }
    File extra = new File(dir, 'libs')
    if (extra.isDirectory() && extra.listFiles().any { it.name.endsWith('.jar') })
        log.warn("AAR ${a} has libs/*.jar that are NOT put on the class path")
    a.file = classes
    a.artifactHandler = jarHandler
    libs << [id: "${a.groupId}__${a.artifactId}", dir: dir]
}
log.info("android: ${libs.size()} AARs on the class path")

// ---- 2. library resources, filtered for aapt v1
File attrsCache = new File(target, 'framework-attrs.txt')
if (!attrsCache.exists()) {
    def p = [aapt, 'dump', 'resources', frameworkRes].execute()
    def names = new TreeSet()
    p.inputStream.eachLine { l -> def m = (l =~ /resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+):/); if (m.find()) names << m.group(1) }
    p.waitFor()
    if (names.isEmpty()) throw new IllegalStateException("could not read attrs of ${frameworkRes} with ${aapt}")
    attrsCache.parentFile.mkdirs(); attrsCache.text = names.join('\n')
}
Set known = attrsCache.readLines() as Set
def unknownAndroid = { String n -> !known.contains(n) }

// macros: collect from all libraries (aapt2-only), then inline @macro/x
Map macros = [:]
libs.each { l -> File r = new File(l.dir, 'res'); if (r.isDirectory()) r.eachFileRecurse { f ->
    if (f.name.endsWith('.xml') && f.path.contains('/values')) (f.text =~ /(?s)<macro name="([^"]+)">(.*?)<\/macro>/).each { m -> macros[m[1]] = m[2].trim() } } }

// aapt2's <aapt:attr name="android:x"><child/></aapt:attr>: move child into its own file
// (same resource type dir, name aapt_<file>__N) and point android:x at it, as aapt2 does itself.
def extractInline = { String text, String name, File dir ->
    def dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
    def doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes('UTF-8')))
    def tf = javax.xml.transform.TransformerFactory.newInstance()
    int n = 0
    while (true) {
        def list = doc.getElementsByTagNameNS('http://schemas.android.com/aapt', 'attr')
        if (list.length == 0) break
        def attr = list.item(0)
        def parent = attr.parentNode
        def child = null
        for (int i = 0; i < attr.childNodes.length; i++) if (attr.childNodes.item(i).nodeType == org.w3c.dom.Node.ELEMENT_NODE) { child = attr.childNodes.item(i); break }
        String resName = "aapt_${name}__${n++}"
        if (child != null) {
            def nd = dbf.newDocumentBuilder().newDocument()
            nd.appendChild(nd.importNode(child, true))
            def sw = new StringWriter()
            tf.newTransformer().transform(new javax.xml.transform.dom.DOMSource(nd), new javax.xml.transform.stream.StreamResult(sw))
            new File(dir, resName + '.xml').setText(sw.toString(), 'UTF-8')
        }
        String an = attr.getAttribute('name')
        String dirType = dir.name.replaceFirst(/-.*/, '')
        if (an.startsWith('android:')) parent.setAttributeNS('http://schemas.android.com/apk/res/android', an, "@${dirType}/${resName}")
        else parent.setAttribute(an, "@${dirType}/${resName}")
        parent.removeChild(attr)
    }
    def sw = new StringWriter()
    tf.newTransformer().transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(sw))
    return sw.toString()
}

File resOut = new File(target, 'aar-res')
resOut.deleteDir()
Set compatAttrs = new TreeSet()
List resDirs = []
Set packages = new LinkedHashSet()
libs.each { l ->
    File mf = new File(l.dir, 'AndroidManifest.xml')
    if (mf.exists()) { def m = (mf.text =~ /package="([^"]+)"/); if (m.find()) packages << m.group(1) }
    File res = new File(l.dir, 'res')
    if (!res.isDirectory() || !res.listFiles()) return
    File out = new File(resOut, l.id)
    res.eachDir { d ->
        def v = (d.name =~ /-v(\d+)(?:-|$)/)
        if (v.find() && (v.group(1) as int) > 29) return          // needs a framework newer than aapt's
        d.eachFile { f ->
            if (!f.isFile()) return
            File o = new File(new File(out, d.name), f.name); o.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { o.bytes = f.bytes; return }
            String s = f.getText('UTF-8')
            if (s.contains('<aapt:attr')) s = extractInline(s, f.name - '.xml', o.parentFile)   // aapt2 inline resources
            s = s.replaceAll(/"@id\//, '"@+id/')                  // aapt v1 wants @+id on forward references
            s = s.replaceAll(/(?s)<macro name="[^"]+">.*?<\/macro>/, '')
            s = s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] ?: all }
            s = s.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')      // aapt2 shorthand
            s = s.replaceAll(/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            s = s.replaceAll(/<attr format="[^"]*" name="(android:[^"]+)"/, '<attr name="$1"')  // no format on android: attrs
            s = s.replaceAll(/<attr name="(android:[^"]+)" format="[^"]*"/, '<attr name="$1"')
            // <attr name="android:x"/> in declare-styleable, <item name="android:x">..</item> in styles
            // unknown android:x in a declare-styleable: keep the slot as a local placeholder attr compat_android_x,
            // R.java is patched afterwards (field name S_android_x, array entry = the real SDK 35 id)
            s = s.replaceAll(/<attr name="android:([A-Za-z0-9_]+)"\s*\/>/) { all, n -> unknownAndroid(n) ? (compatAttrs << n ? "<attr name=\"compat_android_${n}\"/>" : '') : all }
            s = s.replaceAll(/(?s)<item name="android:([A-Za-z0-9_]+)"[^>]*>.*?<\/item>/) { all, n -> unknownAndroid(n) ? '' : all }
            s = s.replaceAll(/(?s)<item name="android:([A-Za-z0-9_]+)"[^>]*\/>/) { all, n -> unknownAndroid(n) ? '' : all }
            // android:x="..." XML attributes and ?android:attr/x references
            s = s.replaceAll(/\s+android:([A-Za-z0-9_]+)="[^"]*"/) { all, n -> unknownAndroid(n) ? '' : all }
            s = s.replaceAll(/\?android:(?:attr\/)?([A-Za-z0-9_]+)/) { all, n -> unknownAndroid(n) ? '?attr/colorControlNormal' : all }
            o.setText(s, 'UTF-8')
        }
    }
    if (out.isDirectory()) resDirs << out
}
if (compatAttrs) {
    File cv = new File(resOut, 'zz-compat-attrs/values/compat_attrs.xml'); cv.parentFile.mkdirs()
    cv.text = '<resources>\n' + compatAttrs.collect { "  <attr name=\"compat_android_${it}\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>" }.join('\n') + '\n</resources>\n'
    resDirs << cv.parentFile.parentFile
}
String appPackage = ((new File(base, 'src/main/AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1])
packages.remove(appPackage)

// app res: aapt v1 here has no 'navigation' resource type -> res/navigation*/ becomes res/xml*/ (R.xml.*)
File appRes = new File(target, 'app-res'); appRes.deleteDir()
new File(base, 'src/main/res').eachDir { d ->
    String dn = d.name.replaceFirst(/^navigation/, 'xml')
    d.eachFile { f ->
        if (!f.isFile()) return
        File o = new File(new File(appRes, dn), f.name); o.parentFile.mkdirs()
        if (f.name.endsWith('.xml')) o.setText(f.getText('UTF-8').replace('@navigation/', '@xml/').replace('"@id/', '"@+id/'), 'UTF-8') else o.bytes = f.bytes
    }
}

// ---- 3. aapt: R.java + resources.ap_
File gen = new File(target, 'generated-sources/r'); gen.deleteDir(); gen.mkdirs()
File ap = new File(target, 'resources.ap_')
List cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
            '-M', new File(base, 'src/main/AndroidManifest.xml').path,
            '-I', frameworkRes, '-J', gen.path, '-F', ap.path,
            '-S', appRes.path]
resDirs.each { cmd << '-S'; cmd << it.path }
File assets = new File(base, 'src/main/assets'); if (assets.isDirectory()) { cmd << '-A'; cmd << assets.path }
if (packages) { cmd << '--extra-packages'; cmd << packages.join(':') }
def proc = cmd.execute()
def sout = new StringBuffer(), serr = new StringBuffer()
proc.waitForProcessOutput(sout, serr)
if (proc.exitValue() != 0) {
    new File(target, 'aapt-cmd.txt').text = cmd.join(' ')
    throw new IllegalStateException("aapt failed (${proc.exitValue()}):\n${serr.toString().readLines().take(60).join('\n')}")
}
// patch R.java: placeholder attrs -> real framework ids (read from android-all's android.R$attr)
if (compatAttrs) {
    def allJar = project.artifacts.find { it.artifactId == 'android-all' }?.file
    def cl = new URLClassLoader([allJar.toURI().toURL()] as URL[], (ClassLoader) null)
    def rAttr = Class.forName('android.R$attr', false, cl)
    Map realId = [:]
    compatAttrs.each { n -> try { realId[n] = rAttr.getField(n).getInt(null) } catch (NoSuchFieldException e) { log.warn("android.R.attr.${n} not in android-all") } }
    gen.eachFileRecurse { f ->
        if (f.name != 'R.java') return
        String s = f.text
        realId.each { n, id ->
            def m = (s =~ /public static final int compat_android_${n}=(0x[0-9a-f]+);/)
            if (m.find()) s = s.replace(m.group(1) + ',', String.format('0x%08x,', id)).replace(m.group(1) + '\n', String.format('0x%08x\n', id))
        }
        s = s.replaceAll(/_compat_android_([A-Za-z0-9_]+)(\s*)=/, '_android_$1$2=')
        f.text = s
    }
}
project.addCompileSourceRoot(gen.path)

// Robolectric: where the binary resources and the manifest are
File tc = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
tc.parentFile.mkdirs()
tc.text = """android_merged_manifest=${new File(base, 'src/main/AndroidManifest.xml').path}
android_merged_resources=${new File(base, 'src/main/res').path}
android_merged_assets=${assets.path}
android_resource_apk=${ap.path}
android_custom_package=${appPackage}
"""
log.info("android: aapt ok, ${resDirs.size()} library res dirs, ${packages.size()} extra R packages, ${System.currentTimeMillis() - t0} ms")

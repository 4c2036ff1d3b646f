#!/usr/bin/env python3
"""The Android build step that Gradle would do, run by Maven (generate-sources) from the project folder.
Unpacks the AARs copied to target/aar (classes into target/classes, res and assets kept for aapt), links resources
with aapt (R for the app and each library package, target/resources.ap_, Robolectric's
test_config.properties) and writes BuildConfig, androidx.databinding's DataBinderMapperImpl and
DataBindingComponent, and a <Name>Binding + <Name>Binding[Qualifier]Impl pair for every data-binding
layout: one whose root (or, for <merge>, first child) has android:tag="<layout dir>/<name>_0".
Args: FLAVOR API_URL SOCKET_URL VERSION ROLLBAR_TOKEN (the manifest's Rollbar meta-data, as a generated string)"""
import glob, json, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

flavor, api_url, socket_url, version, rollbar_token = sys.argv[1:6]
T, PKG, A = os.path.abspath('target'), 'com.norbevia.app', '{http://schemas.android.com/apk/res/android}'
GEN, MANIFEST = T + '/generated-sources/android', os.path.abspath('src/main/AndroidManifest.xml')
shutil.rmtree(GEN, True)
shutil.rmtree(T + '/aar-x', True)
shutil.rmtree(T + '/assets', True)


def write(path, text):
    path = f'{GEN}/{path}'
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write(text)


# AARs: jars into target/classes (on the compile and test class paths), res and package kept for aapt
res, pkgs = [], []
for aar in sorted(glob.glob(T + '/aar/*.aar')):
    d = T + '/aar-x/' + os.path.basename(aar)[:-4]
    zipfile.ZipFile(aar).extractall(d)
    for jar in glob.glob(d + '/classes.jar') + glob.glob(d + '/libs/*.jar'):
        z = zipfile.ZipFile(jar)
        z.extractall(T + '/classes', [n for n in z.namelist()
                                      if not re.match(r'META-INF/(MANIFEST\.MF|[^/]*\.(SF|RSA|DSA|EC))$', n)])
    for v in glob.glob(d + '/res/values*/*.xml'):  # aapt v1 wants <item type="id"> for <id>
        s = open(v).read()
        open(v, 'w').write(re.sub(r'<id (name="[^"]*")\s*/>', r'<item type="id" \1/>', s))
    if os.path.isdir(d + '/assets'):  # PdfBox-Android reads its fonts through the AssetManager
        shutil.copytree(d + '/assets', T + '/assets', dirs_exist_ok=True)
    if os.path.isdir(d + '/res'):
        res += ['-S', d + '/res']
    if os.path.exists(d + '/R.txt') and os.path.getsize(d + '/R.txt'):
        pkgs.append(re.search(r'package="([^"]+)"', open(d + '/AndroidManifest.xml').read())[1])
shutil.rmtree(T + '/aar', True)  # copied again on each build, so removed dependencies leave nothing behind
os.makedirs(GEN)
os.makedirs(T + '/res-gen/values', exist_ok=True)
open(T + '/res-gen/values/build.xml', 'w').write(
    f'<resources><string name="rollbar_token" translatable="false">{rollbar_token}</string></resources>\n')
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST,
                '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', 'src/main/res', '-S', T + '/res-gen', *res,
                '-A', T + '/assets', '--extra-packages', ':'.join(pkgs), '-J', GEN, '-F', T + '/resources.ap_'], check=True)
cfg = T + '/test-classes/com/android/tools/test_config.properties'
os.makedirs(os.path.dirname(cfg), exist_ok=True)
open(cfg, 'w').write(f'android_merged_manifest={MANIFEST}\nandroid_resource_apk={T}/resources.ap_\n'
                     f'android_custom_package={PKG}\n')

q = json.dumps
write(PKG.replace('.', '/') + '/BuildConfig.java', f'''package {PKG};
public final class BuildConfig {{
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = {q(PKG)};
  public static final String BUILD_TYPE = "debug";
  /** The build's flavour; a test JVM may pick the other with -Dnorbevia.flavor, to run both apps from one build. */
  public static final String FLAVOR = System.getProperty("norbevia.flavor", {q(flavor)});
  public static final String VERSION_NAME = {q(version)};
  public static final String API_URL = {q(api_url)};
  public static final String SOCKET_URL = {q(socket_url)};
}}
''')
write('androidx/databinding/DataBindingComponent.java', 'package androidx.databinding;\n'
      'public interface DataBindingComponent {}\n')
write('androidx/databinding/DataBinderMapperImpl.java', 'package androidx.databinding;\n'
      'public class DataBinderMapperImpl extends MergedDataBinderMapper {\n'
      f'  DataBinderMapperImpl() {{ addMapper(new {PKG}.DataBinderMapperImpl()); }}\n}}\n')


def camel(s, upper=True):
    s = ''.join(p[:1].upper() + p[1:] for p in re.split(r'[_\-]+', s))
    return s if upper else s[:1].lower() + s[1:]


layouts = {}  # name -> {layout folder: root element}
for f in sorted(glob.glob('src/main/res/layout*/*.xml')):
    folder, name = os.path.basename(os.path.dirname(f)), os.path.basename(f)[:-4]
    root = ET.parse(f).getroot()
    first = root[0] if root.tag == 'merge' and len(root) else root
    if first.get(A + 'tag') == f'{folder}/{name}_0':
        layouts.setdefault(name, {})[folder] = root
VIEWS = {'View': 'android.view.View', 'ViewStub': 'android.view.ViewStub', 'SurfaceView': 'android.view.SurfaceView',
         'TextureView': 'android.view.TextureView', 'WebView': 'android.webkit.WebView', 'fragment': 'android.view.View'}
for name, variants in layouts.items():
    B = camel(name) + 'Binding'
    fields = {}  # field -> (id, type, is an included binding)
    for root in variants.values():
        for e in root.iter():
            i = e.get(A + 'id', '')
            if not i.startswith('@+id/'):
                continue
            t, inc = e.get('class') if e.tag == 'view' else e.tag, False
            if t == 'include':
                lay = e.get('layout', '').split('/')[-1]
                t, inc = camel(lay) + 'Binding', True
                if getattr(layouts.get(lay, {}).get('layout'), 'tag', '') in ('', 'merge') and not \
                        os.path.exists(f'src/main/java/{PKG.replace(".", "/")}/databinding/{t}.java'):
                    t, inc = 'android.view.View', False
            t = t if '.' in t or inc else VIEWS.get(t, 'android.widget.' + t)
            old = fields.setdefault(camel(i[5:], False), (i[5:], t, inc))
            if old[1] != t:  # differs between layout variants
                fields[camel(i[5:], False)] = (i[5:], 'android.view.View', False)
    head = f'package {PKG}.databinding;\nimport android.view.*;\nimport androidx.databinding.*;\nimport {PKG}.R;\n'
    write(f'{PKG.replace(".", "/")}/databinding/{B}.java', head + f'''
public abstract class {B} extends ViewDataBinding {{
{''.join(f'  public final {t} {n};{chr(10)}' for n, (_, t, _) in fields.items())}
  protected {B}(Object c, View[] roots{''.join(f', {t} {n}' for n, (_, t, _) in fields.items())}) {{
    super(c, roots[0], 0);{''.join(f' this.{n} = {n};' for n in fields)}
  }}
  public static {B} inflate(LayoutInflater i, ViewGroup parent, boolean attach) {{
    return inflateInternal(i, R.layout.{name}, parent, attach, DataBindingUtil.getDefaultComponent());
  }}
  public static {B} inflate(LayoutInflater i) {{ return inflate(i, null, false); }}
  public static {B} bind(View v) {{ return ({B}) bind(DataBindingUtil.getDefaultComponent(), v, R.layout.{name}); }}
  @SuppressWarnings("unchecked")
  static <V extends View> V find(View[] roots, int id) {{
    for (View r : roots) {{ View v = r.findViewById(id); if (v != null) return (V) v; }}
    return null;
  }}
}}
''')
    args = ''.join(f',\n        java.util.Optional.ofNullable((View) find(roots, R.id.{i})).map({t}::bind).orElse(null)' if inc
                   else f',\n        find(roots, R.id.{i})' for i, t, inc in fields.values())
    for folder in variants:
        impl = B + camel(folder[7:]) + 'Impl'
        write(f'{PKG.replace(".", "/")}/databinding/{impl}.java', head + f'''
public class {impl} extends {B} {{
  public {impl}(DataBindingComponent c, View root) {{ this(c, new View[] {{root}}); }}
  public {impl}(DataBindingComponent c, View[] roots) {{
    super(c, roots{args});
    setRootTag(roots);
  }}
  @Override protected void executeBindings() {{}}
  @Override protected boolean onFieldChange(int id, Object o, int f) {{ return false; }}
  @Override public boolean setVariable(int id, Object v) {{ return false; }}
  @Override public void invalidateAll() {{}}
  @Override public boolean hasPendingBindings() {{ return false; }}
}}
''')

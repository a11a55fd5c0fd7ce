# Puts the AARs' classes on the class paths and compiles all resources with aapt; pom.xml runs it.
set -e
t=$PWD/target; res=; pk=
for f in $t/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -q $f -d $d
  case $f in *monitor*|*espresso*) c=$t/test-classes;; *) c=$t/classes;; esac
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $c -x META-INF/MANIFEST.MF 2>/dev/null
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\) *\/>/<item type="id" name=\1\/>/' {} +
  res="$res -S $d/res"; pk=$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p $t/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pk#:} -J $t/r -F $t/app.ap_
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.mb.moviebank\n' \
  $PWD/src/main/AndroidManifest.xml $t/app.ap_ > $t/test-classes/com/android/tools/test_config.properties

#!/usr/bin/env bash
# Compiles the Kotlin sources (main or test) with the embeddable compiler, which loads the
# kotlinx.android.synthetic plugin; javac compiles the Java sources afterwards.
set -euo pipefail
T=$PWD/target K=$PWD/target/kotlinc
if [ "$1" = main ]; then
    out=$T/classes src=(src/main/java stubs/app "$T/generated-sources/r")
    cp=$(tr ":" "\n" < "$T/classpath-main.txt" | grep -v "\.aar$" | paste -sd:):$T/aar-classes
else
    [ -d src/test/java ] || exit 0
    out=$T/test-classes src=(src/test/java stubs/server/*.java)
    # kotlinc 1.7.21 crashes on test-parameter-injector's module file; the tests don't use it.
    cp=$(tr ':' '\n' < "$T/classpath-test.txt" | grep -v -e test-parameter-injector -e "\.aar$" | paste -sd:)
    cp=$cp:$T/classes:$T/aar-classes:$T/test-aar-classes
fi
mkdir -p "$out"
java -cp "$(ls "$K"/*.jar | grep -v android-extensions | paste -sd:)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -nowarn -no-stdlib -no-reflect -jvm-target 1.8 -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:warn -Xplugin="$K/android-extensions.jar" \
    -P "plugin:org.jetbrains.kotlin.android:package=com.gm.clear.flyingshadows,plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    -classpath "$cp" -d "$out" "${src[@]}"

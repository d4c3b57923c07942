#!/bin/sh
# Compares the R.java and Manifest.java that aapt generated (in $1) with the checked-in ones
# (in $2): every class.name = value must be the same. Exits 1 and prints the difference if not.
entries() {
  # one "class.name=value" line per constant, comments and white space dropped
  sed -e 's#//.*##' "$1" | tr -d ' \t\r\n' | sed -e 's#/\*\([^*]\|\*[^/]\)*\*/##g' -e 's#\*/##g' \
    | sed -e 's/publicstaticfinalclass\([A-Za-z_]*\){/\n@\1\n/g' -e 's/;/;\n/g' \
    | awk '/^@/ { cls = substr($0, 2); next }
           /publicstaticfinal/ { sub(/.*publicstaticfinal(int\[\]|int|String)/, ""); sub(/;$/, ""); print cls "." $0 }' \
    | sort
}
status=0
for f in R.java Manifest.java; do
  entries "$1/$f" > "$1/$f.entries"
  entries "$2/$f" > "$2.$f.entries.tmp"
  if ! diff "$1/$f.entries" "$2.$f.entries.tmp" >"$1/$f.diff"; then
    echo "aapt's $f differs from the checked-in one (< aapt, > checked in):"
    cat "$1/$f.diff"
    status=1
  fi
  rm -f "$2.$f.entries.tmp"
done
exit $status
